package tools;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvitor.pife.MainActivity;

import java.util.List;

/**
 * Move as fichas da mesa: as apostas dos lugares para o pote (move_in) e o pote para o lugar de quem ganhou (move_out).
 */
public class MovePote {
    private static final int DURACAO = 500;

    private final View pote;
    private final List<RelativeLayout> apostas;
    private final Handler handler;

    public MovePote(View pote, List<RelativeLayout> apostas, Handler handler, ConstraintLayout root) {
        this.pote = pote;
        this.apostas = apostas;
        this.handler = handler;
    }

    public void move_in() {
        // Runs before any chip starts moving.
        MainActivity.RUN_FICHAS_IN.run();
        for (RelativeLayout aposta : apostas)
            if (aposta.getChildCount() > 0)
                move(aposta, pote, aposta::removeAllViews);
    }

    public void move_out(int lugar) {
        // A seat index outside the list moves nothing.
        if (lugar >= 0 && lugar < apostas.size())
            move(pote, apostas.get(lugar), () -> ((RelativeLayout) pote).removeAllViews());
    }

    // Leva a view ate o centro do destino, depois a esvazia e a devolve ao lugar
    private void move(View de, View para, Runnable fim) {
        int[] a = new int[2], b = new int[2];
        de.getLocationInWindow(a);
        para.getLocationInWindow(b);
        // The translation puts the centre of the source on the centre of the target: source at
        // x=100 width 40, target at x=300 width 60 gives 300+30-100-20 = 210.
        de.animate().translationX(b[0] + para.getWidth() / 2f - a[0] - de.getWidth() / 2f)
                .translationY(b[1] + para.getHeight() / 2f - a[1] - de.getHeight() / 2f).setDuration(DURACAO);
        // After the animation the source is emptied first and only then snapped back, so its chips
        // never show again at the starting place.
        handler.postDelayed(() -> {
            fim.run();
            de.animate().cancel();
            de.setTranslationX(0);
            de.setTranslationY(0);
        }, DURACAO);
    }
}
