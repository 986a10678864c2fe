/*
 * A start screen with a language button and a play button. Each click on the language button swaps
 * the manual picture and both button pictures between an English set and a Chinese set, with
 * _english tracking which set is shown. The play button opens Game and closes this screen.
 */
package ralretec.breakPhone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Main extends Activity {
	/**
	 * True while the English pictures are shown. It starts as true, so the first click switches to
	 * the Chinese set.
	 */
	private boolean _english = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);
        
        final ImageButton ibLang=(ImageButton)findViewById(R.id.ibLang);
        ibLang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ImageView ivManual= (ImageView)findViewById(R.id.ivManual);
				final ImageButton ibLang=(ImageButton)findViewById(R.id.ibLang);
				final ImageButton ibPlay=(ImageButton)findViewById(R.id.ibPlay);
				if(_english){
					ivManual.setImageResource(R.drawable.manualch);
					// The language button shows the name of the language it will switch to, not
					// the one currently shown.
					ibLang.setImageResource(R.drawable.btnenglish);
					ibPlay.setImageResource(R.drawable.btnplaych);
					_english=false;
				}else{
					ivManual.setImageResource(R.drawable.manualen);
					ibLang.setImageResource(R.drawable.btnchinese);
					ibPlay.setImageResource(R.drawable.btnplayen);
					_english=true;
				}
			}
		});
        
        final ImageButton ibPlay = (ImageButton)findViewById(R.id.ibPlay);
        ibPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Main.this, Game.class);
				startActivity(intent);
				// Closing this screen after starting Game means pressing back in the game does not
				// return to this screen.
				finish();
			}
		});
    }
}
