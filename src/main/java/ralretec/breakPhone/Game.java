/*
 * A full-screen game screen where each finger press drops a randomly chosen picture, centred on
 * the touch point, onto a black background and plays one of two sound clips picked at random.
 * onCreate loads the bitmaps and sound players once, onTouchEvent reuses them on every press, and
 * onDestroy releases the players. Placed pictures are never removed, so they pile up on top of
 * each other.
 */
package ralretec.breakPhone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.Date;
import java.util.Random;

public class Game extends Activity {
    
    private Bitmap[] images=null; 
    private MediaPlayer[] sounds = null; 
    /**
     * The seed is the seconds field of the current time, so it is a value from 0 to 59.
     */
    private Random r = new Random(new Date().getSeconds());
    private AbsoluteLayout layout=null;
    
    
    /**
     * Index into images of the picture placed by the last press.
     */
    private int oldR = -1;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        layout=new AbsoluteLayout(this);
        layout.setBackgroundResource(R.drawable.black);
        
        setContentView(layout);
        
        
        // All five bitmaps are decoded once here, so each touch only reuses an already loaded
        // bitmap.
        images = new Bitmap[]{
        		BitmapFactory.decodeResource(getResources(), R.drawable.b1),
        		BitmapFactory.decodeResource(getResources(), R.drawable.b2),
        		BitmapFactory.decodeResource(getResources(), R.drawable.b3),
        		BitmapFactory.decodeResource(getResources(), R.drawable.b4),
        		BitmapFactory.decodeResource(getResources(), R.drawable.b6)
        		};
        
        sounds = new MediaPlayer[]{
        		MediaPlayer.create(this, R.raw.paipai_zsxd_sound_2007_12_4_16_56_356231),
        		MediaPlayer.create(this, R.raw.paipai_zsxd_sound_2007_12_4_16_57_045303)
        		};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips any player that could not be created.
        for(MediaPlayer mp : sounds){ if(mp!=null) mp.release(); }
    }

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 

	    if(event.getAction()==MotionEvent.ACTION_DOWN)
	    {
	    	// pick a different image than the previous touch
	    	int newR;
	    	// The loop needs at least two images or it never ends. oldR starts at -1: before the
	    	// first touch no picture counts as shown.
	    	newR = r.nextInt(images.length);
	    	while(newR==oldR){newR = r.nextInt(images.length);}
	    	oldR = newR; 
	    	
	    	
	    	Bitmap bImg=images[oldR];    	
	    	
	        ImageView iv = new ImageView(this);
	    	iv.setImageBitmap(bImg);
	            
	        
	    	// These starting values are all replaced below by the bitmap's real size and position.
	    	AbsoluteLayout.LayoutParams params =new AbsoluteLayout.LayoutParams(100, 100, 100, 100);
	    	
	    	
	    	params.width=bImg.getWidth();
	    	params.height=bImg.getHeight();
	    	// Subtracting half the size centres the picture on the finger: a touch at (300, 400)
	    	// with a 120 by 80 bitmap gives x = 240 and y = 360.
	    	params.x=(int)(event.getX()-bImg.getWidth()/2);
	    	params.y=(int)(event.getY()-bImg.getHeight()/2);
	    	iv.setLayoutParams(params);
	    	
	    	layout.addView(iv);
	    	
	    	
	    	MediaPlayer mp = sounds[r.nextInt(sounds.length)];
	    	try{
	    		// Stopping and then preparing again lets a clip that is still playing from an
	    		// earlier press start over from the beginning.
	    		mp.stop();
	    		mp.prepare();
	    		mp.start();
	    	}catch(Exception ex){
	    		Log.w("BreakPhone", ex.toString());
	    		ex.printStackTrace();
	    	}
	    	
	    }
	    
	    // Only ACTION_DOWN does any work; every event still goes on to the default handling.
	    return super.onTouchEvent(event); 
	} 
    
}
