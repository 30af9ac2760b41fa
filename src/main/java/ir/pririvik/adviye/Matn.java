/*
 * Shows one entry chosen in Fehrest: the body, title and like flag are read from Fehrest's static
 * arrays at index pos_fehrest2. When Fehrest.search_check is set, matches of Fehrest.search in the
 * body are coloured. The share button sends the shown title and body as plain text. The like
 * button flips the entry's flag in memory, swaps the icon and saves the flag through DBHelper.
 */
package ir.pririvik.adviye;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Matn extends Activity
{
	Button  btn_share,btn_like;
	InputStream iFile;
	DBHelper dbHelper;


	TextView txtmatn,txttitr;
	private static final String DEBUG_TAG = null;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_matn);
		txtmatn=(TextView)findViewById(R.id.text_matn);
		txttitr=(TextView)findViewById(R.id.text_titr);
		btn_share=(Button)findViewById(R.id.btn_sharematn);
		btn_like=(Button) findViewById(R.id.btn_Like_matn);
		dbHelper=new DBHelper(this);
		// Fehrest.pos_fehrest2 must already be a valid index into these parallel arrays; both
		// listeners read it again when clicked.
		txtmatn.setText(Fehrest.matn[Fehrest.pos_fehrest2]);
		txttitr.setText(Fehrest.titr[Fehrest.pos_fehrest2]);

		if(Fehrest.like[Fehrest.pos_fehrest2]==1)
			btn_like.setBackgroundResource(R.drawable.like);
		else
			btn_like.setBackgroundResource(R.drawable.unlike);

		// Runs after the body is set, so only the body is highlighted, not the title. Each find
		// resumes after the last match, so "aa" in "aaa" is coloured once.
		if(Fehrest.search_check){
			SpannableString str = new SpannableString(txtmatn.getText());
			// Colours each exact, case-sensitive match red; the body stays plain text.
			Matcher match = Pattern.compile(Pattern.quote(Fehrest.search)).matcher(str);
			while (match.find())
				str.setSpan(new ForegroundColorSpan(0xFFEE0000), match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtmatn.setText(str);
		}

		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				///share
				TextView txt_matn1=(TextView)findViewById(R.id.text_matn);
				TextView txt_titr=(TextView)findViewById(R.id.text_titr);


				Intent insms = new Intent();
				insms.setAction(Intent.ACTION_SEND);
				// Sends exactly the shown text: the title, a newline, then the body.
				insms.putExtra(Intent.EXTRA_TEXT, txt_titr.getText()+"\n"+txt_matn1.getText());
				insms.setType("text/plain");
				startActivity(insms);
			}
		});

		btn_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ContentValues cv = new ContentValues();
				// Only 0 counts as unliked; any other stored value is reset to 0.
				if (Fehrest.like[Fehrest.pos_fehrest2] == 0) {
					cv.put("like", 1);
					Fehrest.like[Fehrest.pos_fehrest2] = 1;
					btn_like.setBackgroundResource(R.drawable.like);
				}
				else {
					cv.put("like", 0);
					Fehrest.like[Fehrest.pos_fehrest2] = 0;
					btn_like.setBackgroundResource(R.drawable.unlike);
				}
				// The row is found by both the entry's id and its cat1 value.
				dbHelper.DataUpdate(cv, Fehrest.id[Fehrest.pos_fehrest2], Fehrest.cat1[Fehrest.pos_fehrest2]);
			}
		});
	}

}
