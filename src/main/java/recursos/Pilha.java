/*
 * Shows an amount as columns of chip images inside a horizontal LinearLayout, which callers get
 * from getView. set breaks the amount into chip counts and rebuilds the columns. The position
 * setters rewrite the one layout params object attached to the view, either as left and top
 * margins or as centering rules.
 */
package recursos;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import visual.ImageLoader;

public class Pilha {
	private int valor;
	/**
	 * Chip values in ascending order. fichas counts and images.fichas bitmaps use the same
	 * indices, so images.fichas needs at least 12 entries.
	 */
	private int[] valores = new int[]{1,5,10,25,100,500,1000,5000,50000,100000,500000,1000000};
	private int[] fichas = new int[12];
	
	private Context context;
	private int x=0;
	private int y=0;
	private RelativeLayout.LayoutParams params;
	private LinearLayout view;
	private ImageLoader images;
	private boolean centerx=false;
	private boolean centery=false;
	
	public Pilha(ImageLoader images,Context context) {
		this.images= images;
		this.context = context;
		
		this.view = new LinearLayout(this.context);
		this.view.setOrientation(LinearLayout.HORIZONTAL);
		this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.view.setLayoutParams(this.params);

	}
	
	public void set(int valor){
		this.view.removeAllViews();
		this.fichas = new int[12];
		int i=this.valores.length-1;
		// Decompoe o valor em fichas, da maior para a menor
		while(valor>0){
			if(valor>=valores[i]){
				valor-=valores[i];
				fichas[i]++;
			}else{
				i--;
			}
		}

		boolean primeira=true;
		// Columns are added smallest chip first, so they run left to right in rising value.
		for(i=0;i<12;i++){
			if(this.fichas[i]>0){
				// Passa pra proxima coluna
				RelativeLayout aux = new RelativeLayout(this.context);
				ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			    		ViewGroup.LayoutParams.WRAP_CONTENT,
			    		ViewGroup.LayoutParams.FILL_PARENT);
			    aux.setLayoutParams(layoutParams);
			    aux.setGravity(Gravity.BOTTOM);
				// Each chip's top margin is a sixth of a chip width per step. They are added from
				// the largest offset down to 0, so later chips draw over earlier ones; two 60-px
				// chips get margins 10, then 0.
				for(int j=fichas[i]-1;j>=0;j--){
					ImageView ficha = new ImageView(context);
					ficha.setImageBitmap(images.fichas[i]);
					int esquerda = 0;
					// Every column after the first gets a left margin of a tenth of a chip width,
					// e.g. 6 px for 60-px chips.
					if(!primeira)
						esquerda = this.images.fichas[0].getWidth()/10;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			                RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(esquerda, this.images.fichas[0].getWidth()*j/6, 0, 0);
					ficha.setLayoutParams(params);
					aux.addView(ficha);
				}
				this.view.addView(aux);	
				primeira = false;
			}
		}
	
	}
	public LinearLayout getView(){
		return this.view;
	}
	public Pilha setX(int x){
		this.centerx = false;
		this.x=x;
		this.setLayoutParams();
		return this;
	}
	public Pilha setY(int y){
		this.centery=false;
		this.y=y;
		this.setLayoutParams();
		return this;
	}
	/**
	 * Switching centering also zeroes the margin on that axis, and setX and setY switch centering
	 * off again. All setters return this so calls can be chained.
	 */
	public Pilha setCenterX(boolean centerx){
		this.centerx=centerx;
		this.x=0;
		this.setLayoutParams();
		return this;
	}
	public Pilha setCenterY(boolean centery){
		this.centery=centery;
		this.y=0;
		this.setLayoutParams();
		return this;
	}
	/**
	 * Rules and margins are changed in place on params, the same object set on view.
	 */
	private void setLayoutParams(){
		if(this.centerx)
			this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		else
			this.params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
		if(this.centery)
			this.params.addRule(RelativeLayout.CENTER_VERTICAL);
		else
			this.params.removeRule(RelativeLayout.CENTER_VERTICAL);
		this.params.setMargins(this.x, this.y, 0, 0);
	}
}
