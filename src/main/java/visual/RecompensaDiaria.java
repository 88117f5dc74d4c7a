/*
 * Grants a daily chip bonus whose size grows over consecutive days. The constructor decides from
 * values in SharedPreferences whether a reward is due, records the claim, shows a dialog marking
 * the current step and adds the chips to the user's fichas node in Firebase with a transaction.
 * While the dialog is open, a background thread and the shared handler refresh a countdown;
 * isOpen, which is cleared on dismissal, stops that thread.
 */
package visual;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.selvitor.pife.MainActivity;
import com.selvitor.pife.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RecompensaDiaria {

    private long lastRecompensa;
    /**
     * Amount per level. With isQuadrupleChips the constructor multiplies it by four, so level 3
     * grants 2000.
     */
    private static int[] recompensas = new int[]{100, 100, 100, 500};
    private int level = 0;

    private final Activity context;
    private final String user_id;
    /**
     * Set once the dialog is shown and cleared on dismissal; the countdown thread loops only while
     * it is true.
     */
    private boolean isOpen = false;

    public RecompensaDiaria(Activity context, String user_id, boolean isQuadrupleChips) {
        this.context = context;
        this.user_id = user_id;
        SharedPreferences prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        lastRecompensa = prefs.getLong("recompensa_last", 0);
        level = prefs.getInt("recompensa_level", 0);
        boolean canIncrease = false;
        // One day in milliseconds. After a claim at time T, nothing is paid until T plus one day
        // has passed. Opening between one and two days after T raises the level, capped at 3, and
        // opening later than that resets it to 0. A first run reads 0 for recompensa_last, so it
        // falls into the reset branch.
        long diff = 1000 * 60 * 60 * 24;
        if (System.currentTimeMillis() > lastRecompensa + diff) {
            if (System.currentTimeMillis() < lastRecompensa + diff * 2) {
                level++;
                if (level >= recompensas.length) {
                    level = recompensas.length - 1;
                }
            } else {
                level = 0;
            }
            // The claim time and level are saved before the dialog and the transaction run, so
            // reopening immediately does not pay twice.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("recompensa_level", level);
            editor.putLong("recompensa_last", System.currentTimeMillis());
            lastRecompensa = System.currentTimeMillis();
            editor.apply();
            canIncrease = true;
        }
        if (canIncrease) {
            try {
                showDialog();
            } catch (Exception ignored) {
            }
            // The amount is read only after level has been updated and capped at the last index.
            increase(isQuadrupleChips ? recompensas[level] * 4 : recompensas[level]);
        }
    }

    /**
     * Created on the thread that builds this object and bound to its looper. The countdown thread
     * and the transaction callback post to it, so their UI work runs on that thread.
     */
    Handler handler = new Handler();

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = context.getLayoutInflater().inflate(R.layout.layout_recompensas,
                null);
        // Highlights the box and label for the current level; the other levels keep the layout's
        // default look.
        switch (level) {
            case 0:
                view.findViewById(R.id.recompensa_l1).setBackground(context.getResources().getDrawable(R.drawable.button_recompensa_on));
                ((TextView) view.findViewById(R.id.d1)).setTextColor(Color.WHITE);
                break;
            case 1:
                view.findViewById(R.id.recompensa_l2).setBackground(context.getResources().getDrawable(R.drawable.button_recompensa_on));
                ((TextView) view.findViewById(R.id.d2)).setTextColor(Color.WHITE);
                break;
            case 2:
                view.findViewById(R.id.recompensa_l3).setBackground(context.getResources().getDrawable(R.drawable.button_recompensa_on));
                ((TextView) view.findViewById(R.id.d3)).setTextColor(Color.WHITE);
                break;
            case 3:
                view.findViewById(R.id.recompensa_l4).setBackground(context.getResources().getDrawable(R.drawable.button_recompensa_on));
                ((TextView) view.findViewById(R.id.d4)).setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
        builder.setView(view);
        builder.setOnDismissListener(dialog -> isOpen = false);
        AlertDialog d = builder.create();
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.show();
        isOpen = true;
        view.findViewById(R.id.recompensa_ok).setOnClickListener(v -> {
            d.dismiss();
            isOpen = false;
        });
        // This listener replaces the one set on the builder, so dismissal both clears isOpen and
        // runs MainActivity.RUN_CLICK_OUT.
        d.setOnDismissListener(dialog -> {
            isOpen = false;
            MainActivity.RUN_CLICK_OUT.run();
        });
        // Refreshes the countdown to the next reward once per second while the dialog is open
        new Thread(() -> {
            while (isOpen) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(() -> {
                    // Milliseconds left until one day after the last claim. The value is formatted
                    // in UTC so the date prints as a plain duration: 3,723,000 ms shows as
                    // 01:02:03.
                    long l = (lastRecompensa + 1000 * 60 * 60 * 24) - (System.currentTimeMillis());
                    Date date = new Date(l);
                    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = dateFormat.format(date);
                    ((TextView) view.findViewById(R.id.recompensas_time)).setText("Próxima em:\n" + time);
                });
            }
        }).start();
    }

    public void increase(final int qnt) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("users").child(user_id).child("fichas");
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase may call this repeatedly with fresh data, so it computes only from
                // mutableData; a missing value is returned unchanged.
                Integer value = mutableData.getValue(Integer.class);
                if (value == null) {
                    return Transaction.success(mutableData);
                }

                mutableData.setValue(value + qnt);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, final DataSnapshot dataSnapshot) {
                // The toast appears only when the transaction committed without error; b is
                // Firebase's committed flag.
                if (databaseError == null && b)
                    handler.post(() -> Toast.makeText(context, qnt + " fichas foram adicionadas", Toast.LENGTH_SHORT).show());
            }
        });
    }

}
