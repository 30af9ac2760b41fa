/*
 * Main menu screen: it loads entries from the bundled SQLite database into static arrays and then
 * opens Fehrest2, which reads those arrays to build its list. onCreate connects every button and
 * link view to onClick and calls createDataBase so the database file exists before any query. Each
 * category button first sets onvan and pos, then calls getlist, and only then starts Fehrest2, so
 * the arrays are always filled before the next screen reads them. The remaining views open web
 * pages through ACTION_VIEW intents. The back key either closes the sliding about panel or shows
 * the exit dialog.
 */
package ir.pririvik.adviye;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Fehrest extends Activity implements View.OnClickListener {

	/**
	 * titr, matn, id, cat1 and like are all rebuilt together by getlist with one element per row
	 * of the last query, so the same index in each array refers to the same row.
	 */
	public static String[] titr;
	public static String[] matn;
	int[] jadid;
	public static int[] id;
	static int [] cat1;
	public static int len;
	/**
	 * Written by AddData while it assigns a category to each inserted row.
	 */
	public static int cat;
	public static int sale_pos;
	public static int select_serch;
	public static String onvan;
	int rowIndex;
	Button btn_khavas , btn_tosiyeha ,Btn_liked ,Btn_shenakht ;
	ImageView text_site;
	RelativeLayout rel_btnss,rel_titr;
	
	 AutoCompleteTextView text_serch;
	 Button btn_find ,btn_about; 
	TextView text_hotel, 
			text_biography,text_ziba,text_account,text_bimariha,text_clinic,text_abjad,
			text_dic,text_banksms,text_pazzel,text_slim,text_smsring,text_suduko,text_pishgiri,text_asheghaneha;
	LinearLayout ll;
	public static String search;
	Cursor cursor;
	InputStream iFile;
	public static String txt2;
	DBHelper dbHelper;

	public static boolean search_check;
	private Animation animUp;
	private Animation animDown;
	/**
	 * Records whether the about panel ll is showing. Because it is static, it keeps its value
	 * across new instances of this activity.
	 */
	public static boolean slid_check = false;
	int width , hight;
	/**
	 * Fehrest2 uses this as an index into its back image array to choose the row line image. The
	 * menu buttons set it to 0, 2, 1 or 7, all within that array's eight entries.
	 */
	public static int pos;
	/**
	 * Set by a tapped Fehrest2 row to that row's index into the arrays filled here.
	 */
	public static int pos_fehrest2;
	static int[] like;
	public static  String txt;
	private static final String DEBUG_TAG = null;
	Boolean click = false;
	Intent in;
	public static boolean clinic =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fehrest);

		// Screen size in pixels, read once when the activity is created.
		DisplayMetrics dm = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(dm);
	     width = dm.widthPixels;
	     hight = dm.heightPixels;
	     rel_titr = (RelativeLayout) findViewById(R.id.rel_titr_main);
	 	rel_btnss = (RelativeLayout) findViewById(R.id.rel_btns);
	 	ll =  (LinearLayout) findViewById(R.id.slider);
	 	// The about panel starts hidden. btn_about and the back key toggle it together with
	 	// slid_check.
	 	ll.setVisibility(View.GONE);
	 	
	 	animUp = AnimationUtils.loadAnimation(this, R.layout.anim_up);
		animDown = AnimationUtils.loadAnimation(this, R.layout.anim_down);
		
		text_serch=(AutoCompleteTextView) findViewById(R.id.auto_search);
		
		btn_khavas = (Button) findViewById(R.id.btn_khavas);
		Btn_liked = (Button) findViewById(R.id.Btn_liked);
		btn_tosiyeha = (Button) findViewById(R.id.btn_tosiyeha);
		Btn_shenakht = (Button) findViewById(R.id.Btn_shenakht);
		btn_about=(Button) findViewById(R.id.btn_about);
		btn_find = (Button) findViewById(R.id.btn_find);
		
		btn_khavas.setOnClickListener(this);
		Btn_liked.setOnClickListener(this);
		btn_tosiyeha.setOnClickListener(this);
		btn_find.setOnClickListener(this);
		Btn_shenakht.setOnClickListener(this);
		btn_about.setOnClickListener(this);	
		text_site = (ImageView) findViewById(R.id.image_logo);
		text_hotel=(TextView) findViewById(R.id.text_hotel);
		
		text_biography =(TextView) findViewById(R.id.text_biography);
		text_ziba =(TextView) findViewById(R.id.text_ziba);
		text_account =(TextView) findViewById(R.id.text_account);
		text_bimariha =(TextView) findViewById(R.id.text_bimariha);
		text_clinic =(TextView) findViewById(R.id.Text_clinic);
		text_abjad =(TextView) findViewById(R.id.Text_abjad);
		text_dic = (TextView) findViewById(R.id.Text_dic);
		text_banksms=(TextView) findViewById(R.id.text_banksms);
		text_pazzel=(TextView) findViewById(R.id.text_pazzel);
		text_slim = (TextView) findViewById(R.id.Text_slim);
		text_smsring=(TextView) findViewById(R.id. Text_smsring);
		
		text_suduko=(TextView) findViewById(R.id. Text_suduko);
		text_pishgiri=(TextView) findViewById(R.id.Text_pishgiri);
		text_asheghaneha=(TextView) findViewById(R.id.Text_asheghaneha);
	

		text_account.setOnClickListener(this);
		text_site.setOnClickListener(this);
		text_biography.setOnClickListener(this);
		text_ziba.setOnClickListener(this);
		text_hotel.setOnClickListener(this);
		text_bimariha.setOnClickListener(this);
		text_abjad.setOnClickListener(this);
		text_clinic.setOnClickListener(this);
		text_dic.setOnClickListener(this);
		text_banksms.setOnClickListener(this);
		text_pazzel.setOnClickListener(this);
		text_slim.setOnClickListener(this);
		text_smsring.setOnClickListener(this);
		text_suduko.setOnClickListener(this);
		text_pishgiri.setOnClickListener(this);
		text_asheghaneha.setOnClickListener(this);
		
		text_serch.setText("");
		text_serch.setHint("جستجو ...");
		
		// createDataBase copies the asset database only when the file is missing. A failed copy is
		// thrown as an Error, which this IOException catch does not handle.
		dbHelper = new DBHelper(this);
		
		try {
	        dbHelper.createDataBase();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		}
	
	

	@Override
	public void onClick(View arg0) {
		// The intent is built on every click, but only the category cases below start it.
		in=new Intent(this, Fehrest2.class);
		
		switch (arg0.getId()) {
		case R.id.btn_find:
            // Empty input does nothing. Any other text is matched as a substring of the txt
            // column, so "ab" finds every row whose text contains "ab".
            search=text_serch.getText().toString();
            if (!search.equals("")) {
                    // With search set to true, getlist ignores the category argument and runs the
                    // text search instead.
                    getlist(1,true,false);
                    search_check=true;
                    Intent jostejo=new Intent(this,Fehrest2.class);
                    startActivity(jostejo);
            }
			break;
			case R.id.btn_about:
			// The first press shows the panel and animates it up; the next press animates it down
			// and hides it.
			if (!slid_check) {
				ll.setVisibility(View.VISIBLE);
				ll.startAnimation(animUp);
				slid_check=true;
			} else {
				
				ll.startAnimation(animDown);
				ll.setVisibility(View.GONE);
				slid_check = false;

			}
			
			break;
			
		case R.id.btn_tosiyeha:
			// Fehrest2 shows onvan as its title.
			onvan = "توصیه ها و هشدار ها";
			pos=0;
			getlist(2, false,false);
			startActivity(in);
			break;
			
		case R.id.btn_khavas:
			onvan = "خواص ادویه ها";
			pos=2;
			getlist(1,false,false);
			startActivity(in);
			break;
			
		case R.id.Btn_shenakht:
			onvan = "شناخت ادویه ها";
			pos=1;
			getlist(3,false,false);
			startActivity(in);
			break;

		case R.id.Btn_liked:
			onvan = "علاقمندیها ";
			pos = 7;
			// The liked query has no category filter, so the 8 is not used. A pos of 7 picks the
			// last entry of Fehrest2.back.
			getlist(8,false,true);
			startActivity(in);
			break;

			
		case R.id.image_logo:
        // Opens the page in whatever app handles web links.
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.appmaker.example")));
			break;	
		case R.id.text_banksms:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.banksargarmi")));
			break;
		case R.id.Text_asheghaneha:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.asheghaneha")));
			break;
		case R.id.Text_clinic:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.clinic?l=fa")));
			break;
		case R.id.Text_abjad:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.abjadfal?l=fa")));
			break;
		case R.id.Text_slim:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/com.webs.groapp.slimmagazine")));
			break;
		case R.id.Text_smsring:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.smsringtone")));
			break;
		case R.id.text_pazzel:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.pazzle15")));
			break;
		case R.id.text_hotel:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/com.webs.groapp.iranhotel")));
			break;
		case R.id.Text_pishgiri:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.pishgiri")));
			break;
		case R.id.Text_dic:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.appmakerdictionarya2f?l=fa")));
			break;
		case R.id.text_bimariha:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.diseases")));
			break;
		case R.id.text_ziba:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/com.webs.groapp.zibakalaam")));
			break;
		case R.id.text_biography:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/com.example.biography")));
			break;
		case R.id.text_account:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/com.appmaker.myaccount")));
			break;
		case R.id.Text_suduko:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.solvesudoku")));
			break;

		default:
			break;

		}

	}

	

	
	@Override
	public void onBackPressed() {

		// showDialog(0) lets the activity build the dialog through onCreateDialog and show it.
		if (!slid_check) {
			showDialog(0);
		} else {
			ll.startAnimation(animDown);
			ll.setVisibility(View.GONE);
			slid_check = false;
		}

	}
	
	

	@Override
	protected Dialog onCreateDialog(int id) {

		// Builds the exit dialog without a title bar. exit finishes this activity, and the other
		// three buttons open store pages.
		final Dialog dialog = new Dialog(Fehrest.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sale);

		Button sale_R = (Button) dialog.findViewById(R.id.btn_sale_R);
		Button sale_L = (Button) dialog.findViewById(R.id.btn_sale_L);
		Button emtiaz = (Button) dialog.findViewById(R.id.btn_emtiaz);
		Button exit = (Button) dialog.findViewById(R.id.btn_exit);
		
		
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Fehrest.this.finish();
				
			}
		});
		sale_R.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.banksargarmi")));
				
			}
		});

		sale_L.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.asheghaneha")));
				
			}
		});

		emtiaz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://cafebazaar.ir/app/ir.appmaker.adviye")));
			}
		});

		return dialog;
	}

	public String inputStreamToString(InputStream is) throws IOException 
	{
		// Reads the stream as UTF-8 one line at a time and adds "\n" after each line, so non-empty
		// input always ends with a newline and an empty stream gives "". The stream is closed
		// before the method returns.
		BufferedReader sBuffer = new BufferedReader(new InputStreamReader(is,"utf-8"));
		StringBuffer sb = new StringBuffer();
		String strLine = null;
		while ((strLine = sBuffer.readLine()) != null)
		{
			sb.append(strLine + "\n");
		}
		is.close();
		return sb.toString();
	}
	
	private void getlist(int cat,Boolean search,Boolean likeed) 
	{
        // Stores the search flag, then picks one query: a text search on Fehrest.search, the liked
        // rows, or the rows of category cat.
        search_check=search;
        if(!search)
        {
            if(!likeed)
			{
				cursor = dbHelper.getSpec(cat);
			} else
			{
				cursor = dbHelper.getLiked();
			}
        } else {
            cursor=dbHelper.Search(Fehrest.search);
        }
        // Arrays are sized to the row count. For an empty result they have length zero, and the
        // loop body never runs because an empty cursor reports isAfterLast right away.
        int len=cursor.getCount();
        titr=new String[len];
        matn=new String[len];
        id=new int[len];
		like=new int [len];
		jadid=new int[len];
        cat1=new int[len];
        cursor.moveToFirst();
        rowIndex = 0;
        while (!cursor.isAfterLast()) 
		{
			// Columns are read by position from SELECT *: 0 is the id, 1 the category, 2 the
			// title, 3 the text, 4 the like flag and 5 the new flag. A change to the table's
			// column order would break this mapping.
			titr[rowIndex] = cursor.getString(2);
			matn[rowIndex] = cursor.getString(3);
			id[rowIndex] = cursor.getInt(0);
			cat1[rowIndex] = cursor.getInt(1);
			like[rowIndex] = cursor.getInt(4);
			jadid[rowIndex] = cursor.getInt(5);
			cursor.moveToNext();
			rowIndex++;
		}
		// Only the cursor is closed; DBHelper keeps its shared query connection open for later
		// reads.
		cursor.close();
	}


	
	/**
	 * Inserts one data row per D.titr entry, loading its text from the raw resource D.matn[i]. The
	 * index sets the category: 0 to 57 gives 1, 58 to 86 gives 2, and 87 to 108 gives 3, so i = 60
	 * goes to category 2. Above 108, cat keeps its last value.
	 */
	private void AddData() {
		for(int i=0 ;i<(D.titr.length) ;i++){
			ContentValues cv=new ContentValues();
			if(i<=57) cat=1;
			if(i>57 && i<=86) cat=2;
			if(i>86 && i<=108) cat=3;
			cv.put("cat",cat);
			cv.put("titr",D.titr[i]);
			// Each row is stored with new set to 2 and like set to 0.
			cv.put("new",2);
			cv.put("like",0);
			iFile =	getResources().openRawResource(D.matn[i]);
			try {
				txt2=inputStreamToString(iFile);
				} catch (IOException e) {
				e.printStackTrace();
				}
			cv.put("txt", txt2);
			// addData opens and closes its own connection for every row.
			dbHelper.addData(cv);
			 
			}
		
	}
	
	}
