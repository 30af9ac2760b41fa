package ir.pririvik.adviye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows the list built by Fehrest.getlist. It reads Fehrest's static fields rather than intent
 * extras.
 */
public class Fehrest2  extends Activity {
static int itemIndex;
	ListView list_fehrest;
	
	 public static String onvan;
	TextView txt_titr;
	public static int pos_ft;
EfficientAdapter adapter ;
/**
 * Indexed by Fehrest.pos, so there must be an entry for every pos value, 0..7.
 */
public static int [] back={R.drawable.list_aks, R.drawable.list_jok,
	R.drawable.list_sms, R.drawable.list_jomalat,
	R.drawable.list_sher,R.drawable.list_zang,R.drawable.list_aks,
	R.drawable.list_jomalat};
static int viewCounter;
/**
 * Static for the static adapter; onCreate resets it to -1, so each new list slides its rows in.
 */
public static int lastPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fehrest2);
		lastPosition = -1;
		
	
		 
		list_fehrest = (ListView) findViewById(R.id.list_fehrest2);
		
		
		txt_titr =(TextView) findViewById(R.id.text_onvan);
		
		txt_titr.setText(Fehrest.onvan);
		
		
		 // The adapter keeps the titr array it was given here. A later getlist replaces
		 // Fehrest.titr but does not change this array.
		 adapter = new EfficientAdapter(this,Fehrest.titr);
			
		list_fehrest.setAdapter(adapter);
		
		
		
	
	}

	
	static class EfficientAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		public Context con;
		 
		public String[] titr;
		public EfficientAdapter(Context context,String [] list) 
		{
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			con = context;
			titr = list;
			}

			/**
			 * The number of items in the list is the length of the array.
			 * 
			 * @see android.widget.ListAdapter#getCount()
			 */
			public int getCount() 
			{
			
				return titr.length;
			}

			/**
			 * Returns the title stored at the given index of the array.
			 * 
			 * @see android.widget.ListAdapter#getItem(int)
			 */
			public Object getItem(int position) 
			{
			
				return titr[position];
			}

			/**
			 * Use the array index as a unique id.
			 * 
			 * @see android.widget.ListAdapter#getItemId(int)
			 */
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Make a view to hold each row.
			 * 
			 * @see android.widget.ListAdapter#getView(int, android.view.View,
			 *      android.view.ViewGroup
			 */
			public View getView(final int position, View convertView, ViewGroup parent) 
			{
			
				// A ViewHolder keeps references to children views to avoid unneccessary
				// calls
				// to findViewById() on each row.
				ViewHolder holder;
				
				// When convertView is not null, we can reuse it directly, there is no
				// need
				// to reinflate it. We only inflate a new View when the convertView
				// supplied
				// by ListView is null.
				if (convertView == null) 
				{
				
					convertView = mInflater.inflate(R.layout.list, null);
					// Creates a ViewHolder and store references to the children
					// views
					// we want to bind data to.
					holder = new ViewHolder();
					holder.text2 = (TextView) convertView.findViewById(R.id.text_list_f);
					holder.line=(ImageView) convertView.findViewById(R.id.line_list);
					holder.like=(ImageView) convertView.findViewById(R.id.image_like_fs);
					convertView.setTag(holder);
					}
				 else 
					 
				
				{
				
					// Get the ViewHolder back to get fast access to the child views.
					holder = (ViewHolder) convertView.getTag();
					}
				// Only rows with a higher position than the last one bound slide up, one row
				// height over 600 ms. Rows bound while scrolling back up do not animate.
				if (position > lastPosition) {
					TranslateAnimation slideUp  = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0F,  Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0F);
					slideUp.setDuration(600L);
					convertView.startAnimation(slideUp);
					}
					lastPosition = position;
					holder.text2.setText(titr[position]);
					holder.line.setImageResource(back[Fehrest.pos]);
					// Fehrest.like has the same index order as the titles, so position selects the
					// matching row. 1 shows the liked icon.
					if(Fehrest.like[position] == 1 ){
						holder.like.setImageResource(R.drawable.like_list);}
					else{
						holder.like.setImageResource(R.drawable.puch);}
						
				// A new listener on every bind, so a recycled row always reports its current
				// position.
				convertView.setOnClickListener(new  View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent in = new Intent( con, Matn.class);
						
						// The clicked index goes to Matn through this static field, which is set
						// before the activity starts.
						Fehrest.pos_fehrest2=position;
						con.startActivity(in);
						
						
						
					}
				});
				return convertView;
				}

			static class ViewHolder 
				{
				
				TextView text2;
				ImageView line,like;
				}
}}
