/*
 * Builds a dialog as wide as the screen whose frame is made from bitmaps scaled to the display
 * width, with an optional title, a text or custom-view body, a close icon and up to three buttons.
 * The constructor decodes and scales every bitmap once, and onCreate inflates the layout, applies
 * fonts, sizes and images, then calls reDraw. Setters store their values in fields and also try to
 * update the views at once, and reDraw reads the same fields, so values set before or after
 * onCreate both end up shown. Title presence and cancelability only reach the views through
 * reDraw.
 */
package visual;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitor.pife.MainActivity;
import com.selvitor.pife.R;

public class AlertPife extends Dialog {
	private String title;
	private CharSequence message;
	private String t_buttonvermelho;
	private String t_buttonverde1;
	private String t_buttonverde2;
	private android.view.View.OnClickListener c_buttonvermelho;
	private android.view.View.OnClickListener c_buttonverde1;
	private android.view.View.OnClickListener c_buttonverde2;
	private boolean cancelavel = true;
	private boolean titulo = true;
	/**
	 * Display width in pixels, read once in the constructor; every bitmap size, padding and text
	 * size below is derived from it, so a later change of display size is not picked up.
	 */
	private int width;
	private Bitmap bm_top, bm_top2;
	private Bitmap bm_bot;
	private Bitmap bm_mid;
	private Bitmap bm_vermelho;
	private Bitmap bm_verde;
	private View message_layout;
	public Activity activity;
	RelativeLayout rootLayout;
	public Typeface font;
	public float text_message_size;
	private Bitmap bm_x;
	int maxHeight=0;
	public AlertPife(final Activity activity) {
		super(activity);
		this.activity = activity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		font = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.OTF");
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    // With inJustDecodeBounds, decodeResource only fills outWidth and outHeight and allocates
	    // no pixels; the same options object is reused for every later bounds query.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(activity.getResources(), R.drawable.alerta_top_titulo, options);
	    final int imageHeight = options.outHeight;
	    final int imageWidth = options.outWidth;
	    // Height that keeps the image's aspect ratio at full screen width: a 500×100 image on a
	    // 1000 px screen gives 100*1000/500 = 200; multiplying before dividing keeps integer
	    // precision.
	    int outheight = imageHeight * width / imageWidth;
	    // Decodes a subsampled copy near the target size to limit memory, then createScaledBitmap
	    // forces the exact width and height without filtering.
	    bm_top = BmClasses.decodeSampledBitmapFromResource(activity
				.getResources(), R.drawable.alerta_top_titulo, this.width, outheight);
	    
		bm_top = Bitmap.createScaledBitmap(bm_top, this.width, outheight, false);
		
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.alerta_top_titulo, options);
	    final int imageHeight2 = options.outHeight;
	    final int imageWidth2 = options.outWidth;
	    outheight = imageHeight2 * width / imageWidth2;
	    
	    bm_top2 = BmClasses.decodeSampledBitmapFromResource(activity
				.getResources(), R.drawable.alerta_top, this.width, outheight);
	    bm_top2 = Bitmap.createScaledBitmap(bm_top2, this.width, outheight, false);
	    
	    
	    BitmapFactory.decodeResource(activity.getResources(), R.drawable.alerta_final, options);
	    final int imageHeight3 = options.outHeight;
	    final int imageWidth3 = options.outWidth;
	    outheight = imageHeight3 * width / imageWidth3;
	    
		bm_bot = BmClasses.decodeSampledBitmapFromResource(activity
				.getResources(), R.drawable.alerta_final, this.width, outheight);
		bm_bot = Bitmap.createScaledBitmap(bm_bot, this.width, outheight, false);
		
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.alerta_meio, options);
	    final int imageHeight4 = options.outHeight;
	    final int imageWidth4 = options.outWidth;
	    outheight = imageHeight4 * width / imageWidth4;
	    
		bm_mid = BmClasses.decodeSampledBitmapFromResource(activity
				.getResources(), R.drawable.alerta_meio, this.width, outheight);
		bm_mid = Bitmap.createScaledBitmap(bm_mid, this.width, outheight, false);
		
		// keep a single middle row, stretched as the background of the body
		bm_mid = Bitmap.createBitmap(bm_mid, 0, bm_mid.getHeight()/2, this.width, 1);
		
		// The close icon is a square one eighth of the width, so a 1080 px display gives 135×135.
		outheight=this.width/8;
		bm_x = BmClasses.decodeSampledBitmapFromResource(activity
				.getResources(), R.drawable.alerta_fechar, outheight,outheight);
		bm_x = Bitmap.createScaledBitmap(bm_x, outheight,outheight, false);
		
		// Button images are a third of the width, with the height evaluated left to right in
		// integer math: width 1080 gives 360*692/1052 = 236; the red and green buttons share this
		// size.
		outheight=this.width/3*692/1052;
		bm_vermelho = BmClasses.decodeSampledBitmapFromResource(activity
				.getResources(), R.drawable.alerta_bvermelho, this.width/3, outheight);
		bm_vermelho = Bitmap.createScaledBitmap(bm_vermelho, this.width/3,outheight, false);
		
		bm_verde = BmClasses.decodeSampledBitmapFromResource(activity
				.getResources(), R.drawable.alerta_bverde, this.width/3, outheight);
		bm_verde = Bitmap.createScaledBitmap(bm_verde, this.width/3,outheight, false);
		
		// Message text is one twenty-fourth of the width in pixels, converted to sp: 1080/24 = 45
		// px, which at scaledDensity 3 is 15 sp.
		text_message_size=convertPxtoSp(this.width/24);
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window background lets only the bitmap frame show instead of the default
		// dialog box.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setContentView(R.layout.layout_alerta);
		
		Display display = this.activity.getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		Point size1 = new Point();
		display.getSize(size1);
		// Body height limit: 80% of the display height minus two amounts proportional to the
		// width, so a 1920×1080 display gives 1536 − 231 − 265 = 1040.
		maxHeight = size1.y * 8 / 10;
		maxHeight -= this.width * 225 / 1051;
		maxHeight -= this.width * 258 / 1051;
		
		((ImageView) findViewById(R.id.imgfinal)).setImageBitmap(bm_bot);
		// The one-row bm_mid is stretched across the body view, so the frame's middle fits any
		// body height.
		findViewById(R.id.imgmeio).setBackgroundDrawable(new BitmapDrawable(bm_mid));
		// The window width is fixed to the measured display width, and the height follows the
		// content.
		this.getWindow().setLayout(this.width, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		((TextView)findViewById(R.id.alert_titulo)).setTypeface(font);
		((TextView)findViewById(R.id.alert_message)).setTypeface(font);
		((TextView)findViewById(R.id.t_btnvermelho)).setTypeface(font);
		((TextView)findViewById(R.id.t_btnverde1)).setTypeface(font);
		((TextView)findViewById(R.id.t_btnverde2)).setTypeface(font);
		
		((TextView)findViewById(R.id.alert_titulo)).setTextSize(convertPxtoSp(this.width/14));
		((TextView)findViewById(R.id.alert_message)).setTextSize(text_message_size);
		((TextView)findViewById(R.id.t_btnvermelho)).setTextSize(convertPxtoSp(this.width/20));
		((TextView)findViewById(R.id.t_btnverde1)).setTextSize(convertPxtoSp(this.width/20));
		((TextView)findViewById(R.id.t_btnverde2)).setTextSize(convertPxtoSp(this.width/20));
		
		((ImageView)findViewById(R.id.alerta_imgvermelho)).setImageBitmap(bm_vermelho);
		((ImageView)findViewById(R.id.alerta_imgverde1)).setImageBitmap(bm_verde);
		((ImageView)findViewById(R.id.alerta_imgverde2)).setImageBitmap(bm_verde);
		// Applies whatever the setters stored before the layout existed.
		reDraw();
	}
	
	/**
	 * Re-applies every stored field to the views: the top bitmap by title presence, the close
	 * handler, paddings, the title, the body and the three buttons. An exception thrown midway is
	 * caught and ignored, so the remaining steps are skipped for that call.
	 */
	public void reDraw() {
		try {
			if (titulo){
				((ImageView) findViewById(R.id.imgtop)).setImageBitmap(bm_top);
			}else{
				((ImageView) findViewById(R.id.imgtop)).setImageBitmap(bm_top2);
			}
			// The close icon gets its listener and image only when the dialog is cancelable;
			// turning cancelable off after this has run does not remove a listener that is already
			// attached.
			if (cancelavel) {
				findViewById(R.id.alert_fechar).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(final android.view.View v) {
								// Dismisses first, then runs the shared MainActivity.RUN_CLICK_OUT
								// callback if one is set.
								dismiss();
								if (MainActivity.RUN_CLICK_OUT != null)
									MainActivity.RUN_CLICK_OUT.run();
							}
						});
				((ImageView) findViewById(R.id.alert_fechar))
						.setImageBitmap(bm_x);
			}
			
			TextView TXT_MESSAGE = (TextView)findViewById(R.id.alert_message);
			// Without a title the message has no top padding, and with one it has a width/30 gap;
			// the sides are width/12, which is 90 px on a 1080 px display.
			if (!titulo) TXT_MESSAGE.setPadding(width/12, 0, width/12, width/30);
			else TXT_MESSAGE.setPadding(width/12, width/30, width/12, width/30);
			
			RelativeLayout LAYOUT_MESSAGE = (RelativeLayout)findViewById(R.id.alerta_message_layout);
			if (!titulo) LAYOUT_MESSAGE.setPadding(width/12, 0, width/12, width/30);
			else LAYOUT_MESSAGE.setPadding(width/12, width/30, width/12, width/30);
			
			if (this.title != null) {
				((TextView) findViewById(R.id.alert_titulo)).setText(this.title
						.toUpperCase());
			}
			// A custom view takes precedence over the text: the text is blanked and the container
			// holds only that view; with no view, the container is emptied and the text is shown.
			if (this.message_layout == null) {
				((TextView) findViewById(R.id.alert_message)).setText(message);
				((RelativeLayout) findViewById(R.id.alerta_message_layout))
						.removeAllViews();
			} else {
				((TextView) findViewById(R.id.alert_message)).setText("");
				((RelativeLayout) findViewById(R.id.alerta_message_layout))
						.removeAllViews();
				((RelativeLayout) findViewById(R.id.alerta_message_layout))
						.addView(this.message_layout);
			}
			// Each button is visible only when it has a listener; its label is upper-cased, so a
			// non-null listener needs a non-null label.
			if (c_buttonvermelho != null) {
				findViewById(R.id.btnvermelho).setVisibility(View.VISIBLE);
				findViewById(R.id.btnvermelho).setOnClickListener(
						c_buttonvermelho);
				((TextView) findViewById(R.id.t_btnvermelho))
						.setText(t_buttonvermelho.toUpperCase());
			} else {
				findViewById(R.id.btnvermelho).setVisibility(View.GONE);
			}
			if (c_buttonverde1 != null) {
				findViewById(R.id.btnverde1).setVisibility(View.VISIBLE);
				findViewById(R.id.btnverde1).setOnClickListener(c_buttonverde1);
				((TextView) findViewById(R.id.t_btnverde1))
						.setText(t_buttonverde1.toUpperCase());
			} else {
				findViewById(R.id.btnverde1).setVisibility(View.GONE);
			}
			if (c_buttonverde2 != null) {
				findViewById(R.id.btnverde2).setVisibility(View.VISIBLE);
				findViewById(R.id.btnverde2).setOnClickListener(c_buttonverde2);
				((TextView) findViewById(R.id.t_btnverde2))
						.setText(t_buttonverde2.toUpperCase());
			} else {
				findViewById(R.id.btnverde2).setVisibility(View.GONE);
			}
		} catch (final Exception e) {

		}
	}
	

	/**
	 * An empty title switches to the untitled top bitmap at the next reDraw and leaves the stored
	 * title as it was; any other value is stored and written upper-cased right away if the view
	 * exists. Only a String equal to "" counts as empty, because the comparison is equals against
	 * a String.
	 */
	@Override
	public void setTitle(final CharSequence title) {
		super.setTitle(title);
		if (title.equals("")){
			titulo = false;
		}else{
			titulo = true;
			this.title = title.toString();
			try {
				((TextView) findViewById(R.id.alert_titulo))
						.setText(title.toString().toUpperCase());
			} catch (final Exception e) {

			}
		}
	}

	/**
	 * Sets a text body and clears any custom view, so reDraw shows this text.
	 */
	public void setMessage(final CharSequence message) {
		this.message = message;
		this.message_layout = null;
		try {
			((TextView) findViewById(R.id.alert_message)).setText(this.message);
			((RelativeLayout) findViewById(R.id.alerta_message_layout))
					.removeAllViews();
		} catch (final Exception e) {

		}
	}

	/**
	 * Sets a custom body view; the stored text is kept, but reDraw ignores it while this view is
	 * set.
	 */
	public void setMessage(final View message) {
		this.message_layout = message;
		try {
			((RelativeLayout) findViewById(R.id.alerta_message_layout))
					.removeAllViews();
			((RelativeLayout) findViewById(R.id.alerta_message_layout))
					.addView(message);
			((TextView) findViewById(R.id.alert_message)).setText("");
		} catch (final Exception e) {

		}
	}

	/**
	 * Updates the button at once if the views exist, then stores the label and listener for
	 * reDraw; a null listener hides the button.
	 */
	public void setButtonVermelho(final String t,
			final android.view.View.OnClickListener c) {
		try {
			if (c != null) {
				findViewById(R.id.btnvermelho).setVisibility(View.VISIBLE);
				findViewById(R.id.btnvermelho).setOnClickListener(c);
				((TextView) findViewById(R.id.t_btnvermelho)).setText(t
						.toUpperCase());
			} else {
				findViewById(R.id.btnvermelho).setVisibility(View.GONE);
			}
		} catch (final Exception e) {

		}
		c_buttonvermelho = c;
		t_buttonvermelho = t;
	}

	/**
	 * Unlike the other two buttons, the listener and label are applied even when c is null, after
	 * the button is hidden.
	 */
	public void setButtonVerde1(final String t,
			final android.view.View.OnClickListener c) {
		try {
			if (c != null) {
				findViewById(R.id.btnverde1).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.btnverde1).setVisibility(View.GONE);
			}
			findViewById(R.id.btnverde1).setOnClickListener(c);
			((TextView) findViewById(R.id.t_btnverde1)).setText(t
					.toUpperCase());
		} catch (final Exception e) {

		}
		c_buttonverde1 = c;
		t_buttonverde1 = t;
	}

	public void setButtonVerde2(final String t,
			final android.view.View.OnClickListener c) {
		try {
			if (c != null) {
				findViewById(R.id.btnverde2).setVisibility(View.VISIBLE);
				findViewById(R.id.btnverde2).setOnClickListener(c);
				((TextView) findViewById(R.id.t_btnverde2)).setText(t
						.toUpperCase());
			} else {
				findViewById(R.id.btnverde2).setVisibility(View.GONE);
			}
		} catch (final Exception e) {

		}
		c_buttonverde2 = c;
		t_buttonverde2 = t;
	}
	/**
	 * Container that hosts the custom body view, for callers that add views themselves.
	 */
	public RelativeLayout getMessageRootLayout(){
		return ((RelativeLayout) findViewById(R.id.alerta_message_layout));
	}
	/**
	 * Also records the flag for reDraw, which decides whether the close icon gets a listener.
	 */
	@Override
	public void setCancelable(final boolean flag) {
		super.setCancelable(flag);
		cancelavel = flag;
	}
	/**
	 * Dividing pixels by scaledDensity gives an sp value that setTextSize renders at px pixels.
	 */
	public float convertPxtoSp (int px){
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		float scaledDensity = metrics.scaledDensity;
		return px / scaledDensity;
	}
}
