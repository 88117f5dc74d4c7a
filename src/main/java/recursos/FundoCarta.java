/*
 * Thumbnail for a card-back resource, drawn by getDefaultBitmap and cached with a wider height
 * tolerance than its siblings.
 */
package recursos;

import android.content.Context;
import android.graphics.Bitmap;

public class FundoCarta extends Recurso {
	private int resource;
	private int lastheight;
	
	public FundoCarta(int progress, int resource, int unlocktype, int[] unlockvalue, String descricao, Context context) {
		super(progress, unlocktype, unlockvalue, descricao, context);
		this.resource = resource;
	}

	@Override
	protected Bitmap drawMiniatura(int height) {
		// The tolerance here is 30 px. If cached at 120, a request for 150 still reuses it and 151
		// redraws.
		if(this.lastbm==null || Math.abs(height-this.lastheight)>30){
			this.lastbm = super.getDefaultBitmap(getResource(), height);
			this.lastheight = height;
		}
		return this.lastbm; 
	}

	public int getResource() {
		return resource;
	}	
}
