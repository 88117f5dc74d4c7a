/*
 * Decodes and resizes every bitmap the card table draws, and keeps them in public fields for other
 * code to read. load must be called first. It stores the display size, the card size, the resource
 * ids and the Context, then calls loadRecursos, which composes the table background and card backs
 * and calls loadFichas for the chips; load then fills the 53 card faces. Every image is forced to
 * an exact pixel size with createScaledBitmap, so drawing code can rely on cartas entries being
 * cartaw by cartah and chips being half a card wide.
 */
package visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.selvitor.pife.R;

public class ImageLoader {

    /**
     * Card back at full card size, built in loadRecursos from the resource id passed to load as
     * carta_fundo.
     */
    public Bitmap carta_fundo;
    /**
     * The same card back at a third of the card size in each dimension, rounded down by integer
     * division.
     */
    public Bitmap carta_fundo_nano;
    /**
     * Full-screen background with the table image already painted onto it, so callers draw one
     * bitmap instead of two.
     */
    public Bitmap base;
    /**
     * Card faces: indices 0 to 51 are four runs of thirteen in the order decoded in load, and
     * index 52 holds the coringa image.
     */
    public Bitmap[] cartas = new Bitmap[53];
    /**
     * Chip images, one per ficha_ resource, indexed in the order loadFichas lists them.
     */
    public Bitmap[] fichas = new Bitmap[12];

    Context context;

    /**
     * Drawable resource ids handed in by load; loadRecursos reads them, so they must be set before
     * it runs.
     */
    private int fundo_carta;
    private int mesa;
    private int fundo;
    /**
     * Display size in pixels; base is scaled to exactly this size and the table to a fraction of
     * it.
     */
    private int width, height;
    /**
     * Target card size; it also sets the card back size, the chip width and the upward shift of
     * the table.
     */
    private int cartaw, cartah;

    /**
     * Stores all sizes, resource ids and the Context before any decoding, because loadRecursos
     * reads them from fields rather than parameters. Calling it again rebuilds every bitmap and
     * overwrites the array entries in place.
     */
    public void load(int display_width, int display_height, int cartaw, int cartah, int carta_fundo, int fundo, int mesa, Context context) {
        this.width = display_width;
        this.height = display_height;
        this.cartaw = cartaw;
        this.cartah = cartah;
        this.fundo = fundo;
        this.fundo_carta = carta_fundo;
        this.mesa = mesa;
        this.context = context;
        // Runs before the card faces are decoded, so base, both card backs and fichas are ready
        // before cartas is filled.
        loadRecursos();
        // Each face is first decoded through BmClasses with cartaw and cartah as the requested
        // size, then resized below; the resources ca through ck form the first run of thirteen.
        Bitmap ca = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ca, cartaw, cartah);
        Bitmap c2 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c2, cartaw, cartah);
        Bitmap c3 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c3, cartaw, cartah);
        Bitmap c4 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c4, cartaw, cartah);
        Bitmap c5 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c5, cartaw, cartah);
        Bitmap c6 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c6, cartaw, cartah);
        Bitmap c7 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c7, cartaw, cartah);
        Bitmap c8 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c8, cartaw, cartah);
        Bitmap c9 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c9, cartaw, cartah);
        Bitmap c10 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.c10, cartaw, cartah);
        Bitmap cj = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.cj, cartaw, cartah);
        Bitmap cq = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.cq, cartaw, cartah);
        Bitmap ck = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ck, cartaw, cartah);


        // Resources pa through pk form the second run and end up at indices 13 to 25.
        Bitmap pa = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.pa, cartaw, cartah);
        Bitmap p2 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p2, cartaw, cartah);
        Bitmap p3 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p3, cartaw, cartah);
        Bitmap p4 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p4, cartaw, cartah);
        Bitmap p5 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p5, cartaw, cartah);
        Bitmap p6 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p6, cartaw, cartah);
        Bitmap p7 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p7, cartaw, cartah);
        Bitmap p8 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p8, cartaw, cartah);
        Bitmap p9 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p9, cartaw, cartah);
        Bitmap p10 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.p10, cartaw, cartah);
        Bitmap pj = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.pj, cartaw, cartah);
        Bitmap pq = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.pq, cartaw, cartah);
        Bitmap pk = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.pk, cartaw, cartah);


        // Resources oa through ok form the third run and end up at indices 26 to 38.
        Bitmap oa = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.oa, cartaw, cartah);
        Bitmap o2 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o2, cartaw, cartah);
        Bitmap o3 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o3, cartaw, cartah);
        Bitmap o4 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o4, cartaw, cartah);
        Bitmap o5 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o5, cartaw, cartah);
        Bitmap o6 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o6, cartaw, cartah);
        Bitmap o7 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o7, cartaw, cartah);
        Bitmap o8 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o8, cartaw, cartah);
        Bitmap o9 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o9, cartaw, cartah);
        Bitmap o10 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.o10, cartaw, cartah);
        Bitmap oj = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.oj, cartaw, cartah);
        Bitmap oq = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.oq, cartaw, cartah);
        Bitmap ok = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ok, cartaw, cartah);


        // Resources ea through ek form the fourth run and end up at indices 39 to 51.
        Bitmap ea = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ea, cartaw, cartah);
        Bitmap e2 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e2, cartaw, cartah);
        Bitmap e3 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e3, cartaw, cartah);
        Bitmap e4 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e4, cartaw, cartah);
        Bitmap e5 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e5, cartaw, cartah);
        Bitmap e6 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e6, cartaw, cartah);
        Bitmap e7 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e7, cartaw, cartah);
        Bitmap e8 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e8, cartaw, cartah);
        Bitmap e9 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e9, cartaw, cartah);
        Bitmap e10 = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.e10, cartaw, cartah);
        Bitmap ej = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ej, cartaw, cartah);
        Bitmap eq = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.eq, cartaw, cartah);
        Bitmap ek = BmClasses.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ek, cartaw, cartah);

        // Whatever size the sampled decode returns, createScaledBitmap forces exactly cartaw by
        // cartah with filtering on, so every face lines up on the same grid. The index is the run
        // number times thirteen plus the position in the run: p5 is run 1, position 4, so it lands
        // at index 17.
        cartas[0] = Bitmap.createScaledBitmap(ca, cartaw, cartah, true);
        cartas[1] = Bitmap.createScaledBitmap(c2, cartaw, cartah, true);
        cartas[2] = Bitmap.createScaledBitmap(c3, cartaw, cartah, true);
        cartas[3] = Bitmap.createScaledBitmap(c4, cartaw, cartah, true);
        cartas[4] = Bitmap.createScaledBitmap(c5, cartaw, cartah, true);
        cartas[5] = Bitmap.createScaledBitmap(c6, cartaw, cartah, true);
        cartas[6] = Bitmap.createScaledBitmap(c7, cartaw, cartah, true);
        cartas[7] = Bitmap.createScaledBitmap(c8, cartaw, cartah, true);
        cartas[8] = Bitmap.createScaledBitmap(c9, cartaw, cartah, true);
        cartas[9] = Bitmap.createScaledBitmap(c10, cartaw, cartah, true);
        cartas[10] = Bitmap.createScaledBitmap(cj, cartaw, cartah, true);
        cartas[11] = Bitmap.createScaledBitmap(cq, cartaw, cartah, true);
        cartas[12] = Bitmap.createScaledBitmap(ck, cartaw, cartah, true);

        cartas[13] = Bitmap.createScaledBitmap(pa, cartaw, cartah, true);
        cartas[14] = Bitmap.createScaledBitmap(p2, cartaw, cartah, true);
        cartas[15] = Bitmap.createScaledBitmap(p3, cartaw, cartah, true);
        cartas[16] = Bitmap.createScaledBitmap(p4, cartaw, cartah, true);
        cartas[17] = Bitmap.createScaledBitmap(p5, cartaw, cartah, true);
        cartas[18] = Bitmap.createScaledBitmap(p6, cartaw, cartah, true);
        cartas[19] = Bitmap.createScaledBitmap(p7, cartaw, cartah, true);
        cartas[20] = Bitmap.createScaledBitmap(p8, cartaw, cartah, true);
        cartas[21] = Bitmap.createScaledBitmap(p9, cartaw, cartah, true);
        cartas[22] = Bitmap.createScaledBitmap(p10, cartaw, cartah, true);
        cartas[23] = Bitmap.createScaledBitmap(pj, cartaw, cartah, true);
        cartas[24] = Bitmap.createScaledBitmap(pq, cartaw, cartah, true);
        cartas[25] = Bitmap.createScaledBitmap(pk, cartaw, cartah, true);

        cartas[26] = Bitmap.createScaledBitmap(oa, cartaw, cartah, true);
        cartas[27] = Bitmap.createScaledBitmap(o2, cartaw, cartah, true);
        cartas[28] = Bitmap.createScaledBitmap(o3, cartaw, cartah, true);
        cartas[29] = Bitmap.createScaledBitmap(o4, cartaw, cartah, true);
        cartas[30] = Bitmap.createScaledBitmap(o5, cartaw, cartah, true);
        cartas[31] = Bitmap.createScaledBitmap(o6, cartaw, cartah, true);
        cartas[32] = Bitmap.createScaledBitmap(o7, cartaw, cartah, true);
        cartas[33] = Bitmap.createScaledBitmap(o8, cartaw, cartah, true);
        cartas[34] = Bitmap.createScaledBitmap(o9, cartaw, cartah, true);
        cartas[35] = Bitmap.createScaledBitmap(o10, cartaw, cartah, true);
        cartas[36] = Bitmap.createScaledBitmap(oj, cartaw, cartah, true);
        cartas[37] = Bitmap.createScaledBitmap(oq, cartaw, cartah, true);
        cartas[38] = Bitmap.createScaledBitmap(ok, cartaw, cartah, true);

        cartas[39] = Bitmap.createScaledBitmap(ea, cartaw, cartah, true);
        cartas[40] = Bitmap.createScaledBitmap(e2, cartaw, cartah, true);
        cartas[41] = Bitmap.createScaledBitmap(e3, cartaw, cartah, true);
        cartas[42] = Bitmap.createScaledBitmap(e4, cartaw, cartah, true);
        cartas[43] = Bitmap.createScaledBitmap(e5, cartaw, cartah, true);
        cartas[44] = Bitmap.createScaledBitmap(e6, cartaw, cartah, true);
        cartas[45] = Bitmap.createScaledBitmap(e7, cartaw, cartah, true);
        cartas[46] = Bitmap.createScaledBitmap(e8, cartaw, cartah, true);
        cartas[47] = Bitmap.createScaledBitmap(e9, cartaw, cartah, true);
        cartas[48] = Bitmap.createScaledBitmap(e10, cartaw, cartah, true);
        cartas[49] = Bitmap.createScaledBitmap(ej, cartaw, cartah, true);
        cartas[50] = Bitmap.createScaledBitmap(eq, cartaw, cartah, true);
        cartas[51] = Bitmap.createScaledBitmap(ek, cartaw, cartah, true);

        // The coringa image skips the sampled decode and is read at full resolution, then scaled
        // without filtering like the card backs and chips.
        cartas[52] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.coringa), cartaw, cartah, false);
    }

    /**
     * Builds the background, card backs and chips from the fields set by load. If it is called
     * directly before load, it reads a null context and zero sizes.
     */
    public void loadRecursos() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The table area is fifteen eighteenths of the screen width and three quarters of its
        // height. Multiplying before dividing keeps a single rounding step, so a 1080x1920 display
        // gives a 900x1440 table.
        int mesa_sp_w = width * 15 / 18;
        int mesa_sp_h = height * 12 / 16;
        // The table image is decoded near its target size and then scaled to exactly that area.
        Bitmap m = Bitmap.createScaledBitmap(BmClasses.decodeSampledBitmapFromResource(context.getResources(), mesa, mesa_sp_w, mesa_sp_h), mesa_sp_w, mesa_sp_h, true);
        // The background is stretched to the full display, so its aspect ratio follows the screen
        // rather than the image.
        base = Bitmap.createScaledBitmap(BmClasses.decodeSampledBitmapFromResource(context.getResources(), fundo, width, height),
                width, height, true);

        // Table is centred on the background, shifted up by a quarter card height
        Canvas canvas = new Canvas(base);
        // With the 1080x1920 example and a cartah of 160, the table lands at x = (1080-900)/2 = 90
        // and y = (1920-1440)/2 - 40 = 200. Drawing into base bakes the table into the background
        // once here instead of on every frame.
        canvas.drawBitmap(m, (width - mesa_sp_w) / 2.0F, (height - mesa_sp_h) / 2.0F - cartah / 4.0F, null);

        // The card back is decoded at full resolution and scaled without filtering to the card
        // size.
        carta_fundo = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), fundo_carta),
                cartaw, cartah, false);
        // A second decode of the card back for the small variant; a 120x160 card gives 40x53,
        // because each side is divided by three and truncated.
        carta_fundo_nano = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), fundo_carta),
                cartaw / 3, cartah / 3, false);
        // Chips are half a card wide, so a 120 pixel card gives 60 pixel chips.
        loadFichas(cartaw / 2, context);
    }

    /**
     * Scales every chip to largura wide and 70 percent of that tall, truncated: largura 60 gives
     * 60x42, and largura 15 gives 15x10. It reads no fields and uses its own context parameter, so
     * its output depends only on its arguments.
     */
    public void loadFichas(int largura, Context context) {
        fichas[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_1), largura, largura * 70 / 100, false);
        fichas[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_5), largura, largura * 70 / 100, false);
        fichas[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_10), largura, largura * 70 / 100, false);
        fichas[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_25), largura, largura * 70 / 100, false);
        fichas[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_100), largura, largura * 70 / 100, false);
        fichas[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_500), largura, largura * 70 / 100, false);
        fichas[6] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_1k), largura, largura * 70 / 100, false);
        fichas[7] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_5k), largura, largura * 70 / 100, false);
        fichas[8] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_50k), largura, largura * 70 / 100, false);
        fichas[9] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_100k), largura, largura * 70 / 100, false);
        fichas[10] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_500k), largura, largura * 70 / 100, false);
        fichas[11] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ficha_1m), largura, largura * 70 / 100, false);
    }
}
