/*
 * Builds a view listing up to the last 50 children of fichas/<userId> from the Firebase Realtime
 * Database, read once. Each entry becomes a row of three equal columns, holding date, prior amount
 * with signed change, and description. A one-pixel black separator follows each row inside
 * fichas_linear. Rows described as Partida open a detail panel on click, listing each
 * participant's name from users/<id>/nome and their amount. Only one panel shows at a time,
 * because each click replaces the viewPartida field. Rows fill in asynchronously after the
 * constructor returns.
 */
package visual;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.selvitor.pife.R;

import java.text.SimpleDateFormat;

import social.Tools;

public class HistoricoFichas {
    /**
     * Starts empty and unattached, so the first click's parent check finds nothing to remove.
     */
    private LinearLayout viewPartida;
    private View view;

    public HistoricoFichas(final Activity context, String userId){

        DatabaseReference mDatabase;
        view = context.getLayoutInflater().inflate(R.layout.layout_fichas, null);
        viewPartida = new LinearLayout(context);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        Query query= mDatabase.child("fichas").child(userId);

        // A single read, so later database changes do not update the list; with no ordering set,
        // limitToLast keeps the 50 highest keys.
        query.limitToLast(50).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot d) {
                // A missing node leaves the list empty.
                if(d.exists()){
                    int pos=0;
                    // A child keyed c ends the whole callback with return, so no later children
                    // are shown; rows already added stay.
                    for(final DataSnapshot dt:d.getChildren())
                        if(dt.getKey().equals("c")) return;
                        else {
                            // 1-based count of entries added so far, later used to locate this
                            // row.
                            pos++;
                            LinearLayout l = new LinearLayout(context);
                            l.setOrientation(LinearLayout.HORIZONTAL);

                            // 8dp in pixels, reused for row padding and the detail panel.
                            int p = Tools.dip2px(context, 8);
                            l.setPadding(p, p, p, p);
                            l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            TextView tt = new TextView(context);
                            tt.setGravity(Gravity.CENTER);
                            tt.setPadding(0, 0, p, 0);

                            // Defaults for absent fields; ad copies texto while it is still 0.
                            String texto="0", ad=texto, data="??/??/???? ??/??", descricao="Não recuperável";
                            if(dt.hasChild("antes")){
                                // When present, antes must hold an integer, since parseInt
                                // receives its string form.
                                texto=""+dt.child("antes").getValue(Integer.class);
                            }
                            // Groups thousands with the default locale's separator, then turns
                            // commas into dots: 1234567 becomes 1.234.567 where that separator is
                            // a comma.
                            texto=String.format("%,d", Integer.parseInt(texto)).replace(',', '.');
                            if(dt.hasChild("add")){
                                ad=""+dt.child("add").getValue(Integer.class);
                            }
                            ad=String.format("%,d", Integer.parseInt(ad)).replace(',', '.');

                            if(dt.hasChild("dsc")) descricao=dt.child("dsc").getValue(String.class);
                            // time is read as epoch milliseconds and formatted in the device's
                            // default time zone.
                            if(dt.hasChild("time")) data=new SimpleDateFormat("yyyy/MM/dd HH:mm").format(dt.child("time").getValue(Long.class));

                            // Green with a plus sign only when add exists and is zero or more; a
                            // negative add shows red with its own minus, and a missing add shows 0
                            // in red.
                            tt.setText(Html.fromHtml(texto + "<b>" + (dt.hasChild("add") && dt.child("add").getValue(Integer.class) >= 0 ? "<font color='green'><br>+" : "<br><font color='red'>") + ad));
                            // Zero width with weight 1 gives each of the three columns an equal
                            // share of the row.
                            tt.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

                            TextView t2 = new TextView(context);
                            t2.setText(data);

                            t2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            t2.setGravity(Gravity.CENTER);

                            TextView t3 = new TextView(context);
                            t3.setGravity(Gravity.CENTER);
                            t3.setPadding(p, 0, 0, 0);
                            t3.setText(descricao);

                            t3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

                            // On screen the columns run date, amounts, description.
                            l.addView(t2);
                            l.addView(tt);
                            l.addView(t3);
                            ((LinearLayout)view.findViewById(R.id.fichas_linear)).addView(l);

                            LinearLayout lx = new LinearLayout(context);
                            // Each entry adds exactly two children, a row and this line, which the
                            // detail panel's index relies on.
                            lx.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            lx.setBackgroundColor(Color.BLACK);
                            ((LinearLayout)view.findViewById(R.id.fichas_linear)).addView(lx);

                            // position*2 skips each earlier row and separator, so the panel lands
                            // under this entry's separator: the third entry inserts at index 6.
                            final int position=pos;
                            if(descricao.equals("Partida")) l.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing the old panel first keeps only rows and separators
                                    // in fichas_linear, so position*2 stays correct.
                                    if(viewPartida.getParent() != null) ((LinearLayout)view.findViewById(R.id.fichas_linear)).removeView(viewPartida);
                                    viewPartida = new LinearLayout(context);
                                    viewPartida.setBackgroundColor(Color.parseColor("#d4d4d6"));
                                    viewPartida.setPadding(p, p, p, p);
                                    viewPartida.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    viewPartida.setOrientation(LinearLayout.HORIZONTAL);

                                    // One column per child of users; each child needs an id string
                                    // and an f integer.
                                    for (DataSnapshot u : dt.child("users").getChildren()) {
                                        LinearLayout ll = new LinearLayout(context);
                                        ll.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                        ll.setOrientation(LinearLayout.VERTICAL);

                                        final TextView tnome = new TextView(context);
                                        tnome.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        tnome.setGravity(Gravity.CENTER);

                                        // The name fills tnome when its read returns; without a
                                        // nome value, the column shows only the amount.
                                        mDatabase.child("users").child(u.child("id").getValue(String.class)).child("nome").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot d) {
                                                if(d.exists()) tnome.setText(d.getValue(String.class));
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                            }
                                        });

                                        TextView t4 = new TextView(context);
                                        t4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        t4.setGravity(Gravity.CENTER);

                                        // Same colour rule as the row: negative f in red with its
                                        // minus sign, otherwise green with a plus.
                                        t4.setText(Html.fromHtml("<b>" + (u.child("f").getValue(Integer.class) < 0 ? "<br><font color='red'>" : "<font color='green'><br>+") +
                                                String.format("%,d", u.child("f").getValue(Integer.class)).replace(',', '.')));

                                        ll.addView(tnome);
                                        ll.addView(t4);
                                        viewPartida.addView(ll);
                                    }
                                    ((LinearLayout)view.findViewById(R.id.fichas_linear)).addView(viewPartida, position*2);
                                }
                            });
                        }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Returned at once; rows appear when the single read completes.
     */
    public View getView(){
        return view;
    }
}
