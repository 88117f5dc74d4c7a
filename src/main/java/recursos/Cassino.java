/*
 * Builds a square thumbnail of a casino scene. It layers a background, a centered table and a fan
 * of three card backs, then rounds the corners, and turns the image gray when the state is
 * LIBERADO. The three layer bitmaps are decoded once and kept in fields. The setters and release
 * null them, so the next drawMiniatura decodes them again.
 */
package recursos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import visual.BmClasses;

public class Cassino extends Recurso{
	private Mesa mesa;
	private Fundo fundo;
	private FundoCarta fundoCarta; 
	private Bitmap bcarta;
	private Bitmap bfundo;
	private Bitmap bmesa;
	private int titulo;
	
	public Cassino(int progress,Mesa mesa,Fundo fundo,FundoCarta fundoCarta,int titulo,int unlocktype,int[] unlockvalue,String descricao,Context context){
		super(progress,unlocktype,unlockvalue,descricao,context);
		this.titulo = titulo;
		this.mesa = mesa;
		this.fundo = fundo;
		this.fundoCarta = fundoCarta;
	}

	@Override
	protected Bitmap drawMiniatura(int height) {
		// The canvas is height by height. The background is scaled taller (177 for height 100), so
		// its lower part falls off the canvas.
		Bitmap bm = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
		if(bfundo==null){
			bfundo = BmClasses.decodeSampledBitmapFromResource(this.context.getResources(), this.fundo.getResource(), height, height*1920/1080);
			bfundo = Bitmap.createScaledBitmap(bfundo, height, height*1920/1080,false);
		}
		//Carrega a mesa
		BitmapFactory.Options opt = new BitmapFactory.Options();
		int hmesa,wmesa;
		// A bounds-only decode gives the table's own size, so the sampled decode can aim at a
		// width that matches a 3/5-height target, e.g. 60 px high at height 100.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.context.getResources(), this.mesa.getResource(), opt);
		hmesa = opt.outHeight;
		wmesa = opt.outWidth;
		// Cached layers are reused on later calls whatever height is passed.
		if(bmesa==null){
			bmesa = BmClasses.decodeSampledBitmapFromResource(this.context.getResources(), this.mesa.getResource(), wmesa*(height*3/5)/hmesa, height*3/5);
			bmesa = Bitmap.createScaledBitmap(bmesa, bmesa.getWidth()*(height*3/5)/bmesa.getHeight(), height*3/5,false);
		}
		//Carrega o fundo da carta
		BitmapFactory.decodeResource(this.context.getResources(), this.fundoCarta.getResource(), opt);
		hmesa = opt.outHeight;
		wmesa = opt.outWidth;
		if(bcarta==null){
			bcarta = BmClasses.decodeSampledBitmapFromResource(this.context.getResources(), this.fundoCarta.getResource(), wmesa*height/4/hmesa, height/4);
			bcarta = Bitmap.createScaledBitmap(bcarta, bcarta.getWidth()*height/4/bcarta.getHeight(), height/4,false);
		}
		//desenha a mesa centralizada na miniatura
		int xPos = (height / 2) - (bmesa.getWidth() / 2);
		int yPos = (height / 2) - (bmesa.getHeight() / 2);
		Canvas canvas = new Canvas(bm);
		canvas.drawBitmap(bfundo, 0, 0, null);
		canvas.drawBitmap(bmesa, xPos, yPos, null);
		
		//Desenha o fundo das cartas
		int yTrans = height*6/5;
		Matrix matrix = new Matrix();
		matrix.postTranslate((height/2) - bcarta.getWidth()/2, height*5/8);
		//Rota 30 para um lado
		matrix.postRotate(-30,height/2,yTrans);
		canvas.drawBitmap(bcarta, matrix, null);
		for(int i=0;i<2;i++){
			matrix.postRotate(30,height/2,yTrans);
			canvas.drawBitmap(bcarta, matrix, null);
		}
		// The corner radius is height/8, which is 12 px for height 100.
		if(this.state==SELECIONADO)// Caso em que o cassino esta selecionado, desenha a mesa com bordas arredondadas
			return BmClasses.getRoundedCornerBitmap(bm, height/8);
		if(this.state==LIBERADO)// Caso em que o cassino nao está selecionado, mas está liberado, desenha a mesa em preto e branco
			return BmClasses.toGrayscale(BmClasses.getRoundedCornerBitmap(bm,height/8));
		// Caso em que o cassino nao está nem selecionado, nem liberado
		return BmClasses.getRoundedCornerBitmap(bm, height/8);
	}
	
	/**
	 * Clearing the cached bitmap forces a reload from the new resource on the next draw.
	 */
	public void setMesa(Mesa mesa){
		this.mesa = mesa;
		this.bmesa = null;
	}
	public void setFundo(Fundo fundo){
		this.fundo = fundo;
		this.bfundo = null;
	}
	public void setFundoCarta(FundoCarta fundoCarta){
		this.fundoCarta = fundoCarta;
		this.bcarta = null;
	}
	
	@Override
	public void release(){
		this.bcarta = null;
		this.bfundo = null;
		this.bmesa = null;
	}
}
