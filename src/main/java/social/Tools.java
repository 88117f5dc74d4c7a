/*
 * Game UI helpers: sorting cards by value, formatting milliseconds as minutes and seconds, dp and
 * sp to pixels, and profile pictures. An index from 0 to 14 picks a bundled drawable scaled to a
 * square, while PP_URL looks the user up and loads a stored PNG from Firebase Storage through
 * Glide, falling back to the first bundled drawable when the user record does not exist.
 */
package social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.selvitor.pife.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pife.Carta;

public class Tools {

    /**
     * The bundled-drawable switch has no case for this index, so only the remote path draws it.
     */
    public static int PP_URL = 20;

    /**
     * Square pixel sizes kept for each uploaded picture, ascending.
     */
    public static int[] ppsizes={48,96,192,384};

    /**
     * Stable sort in place, ascending by getValor; equal values keep their order.
     */
    public static void orderCardByValue(List<Carta> cartas){
        Collections.sort(cartas, (p1, p2) -> Integer.compare(p1.getValor(), p2.getValor()));
    }

    /**
     * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, printed " 2:05".
     */
    public static String getStringTime(int time){
        return String.format("%2d:%02d",TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );
    }

    /**
     * Highest index the bundled-drawable switch handles.
     */
    public static int MAX_PP=14;

    public static void getPP(int index,final String id,final int size,final ImageView im, Context context){
        getPP(index,size,im,context);
        // new Handler() binds to the calling thread's Looper, so callers need a thread that has
        // one, such as the main thread.
        final Handler handler = new Handler();
        if(index==PP_URL && id!=null && im!=null)
            FirebaseDatabase.getInstance().getReference()
                .child("users").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){
                        // smallest stored size that covers the requested size
                        int ss = ppsizes[3];
                        // Size 100 picks 192 and size 48 picks 48; above 384 the default 384
                        // stays.
                        for(int res:ppsizes){
                            if(size<=res){
                                ss=res;
                                break;
                            }
                        }
                        StorageReference pp = FirebaseStorage.getInstance().getReference().child("pp/"+id+"/"+ss+".png");
                        try{
                            // Load errors are swallowed, leaving the view's current image.
                            Glide.with(context.getApplicationContext()).load(pp).into(im);
                        }catch (Exception e){}
                    }else{
                        handler.post(()->Tools.getPP(0,size,im,context));
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

    public static void getPP(int index, final int size, final ImageView im, Context context){
        // createScaledBitmap rejects non-positive sizes, so those draw nothing, as do indexes
        // outside 0 to 14.
        if(size<=0) return;
        switch (index) {
            case 0: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a1),size,size,false));break;
            case 1: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a2),size,size,false));break;
            case 2: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a3),size,size,false));break;
            case 3: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a4),size,size,false));break;
            case 4: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a5),size,size,false));break;
            case 5: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a6),size,size,false));break;
            case 6: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a7),size,size,false));break;
            case 7: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a8),size,size,false));break;
            case 8: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a9),size,size,false));break;
            case 9: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a10),size,size,false));break;
            case 10: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a11),size,size,false));break;
            case 11: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a12),size,size,false));break;
            case 12: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a13),size,size,false));break;
            case 13: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a14),size,size,false));break;
            case 14: im.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.a15),size,size,false));break;

        }
    }

    public static int dip2px(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int)(dp * density + 0.5F);
    }

    public static int spToPx(float sp, Context context) {
        // Uses the font scale; the cast truncates fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static boolean isTheSame(ImageView ima,Bitmap bmt){
        Drawable drawable = ima.getDrawable();
        boolean hasImage = (drawable != null);
        if (hasImage && (drawable instanceof BitmapDrawable)) {
            Bitmap x= ((BitmapDrawable)drawable).getBitmap();
        }
        return false;
    }

}
