/*
 * Keeps the game's unlockable tables, card backs and backgrounds, plus the casino that groups one
 * of each, together with their unlock states and progress in the app's private SharedPreferences.
 * loadFromPreferences must run first. It builds every item with a stored state and a {need,
 * progress} pair, then picks the selected item of each kind and wraps them in a Cassino. After a
 * match, setResult feeds the result to each locked item's challenge and returns the items whose
 * setMaisUm reports true. saveAll writes states and progress back under the same keys. The
 * selected items are shared state that the setters replace and the getters expose.
 */
package recursos;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvitor.pife.R;

import java.util.ArrayList;
import java.util.List;

import pife.Carta;
import pife.Mao;

public class RecursoManager {
    /**
     * The outer index is the casino and each inner list holds that casino's items in load order.
     * loadFromPreferences fills only index 0.
     */
    private List<List<Mesa>> mesas =  new ArrayList<>();
    private List<List<FundoCarta>> cartas = new ArrayList<>();
    private List<List<Fundo>> fundos = new ArrayList<>();
    private List<Cassino> cassinos = new ArrayList<>();

    /**
     * Each item uses four fields: the challenge type, the amount needed, and the preference keys
     * for its state and its stored progress. The keys must stay stable, or saved unlocks will read
     * back as defaults.
     */
    private int    c_fundo1_type  = Recurso.VITORIA_COM_ASES;
    private int    c_fundo1_need  = 1;
    private String c_fundo1_state = "r_c_f1_state";
    private String c_fundo1_progress = "r_c_f1_progress";

    private int    c_fundo2_type  = Recurso.TEMPO;
    private int    c_fundo2_need  = 30;
    private String c_fundo2_state = "r_c_f2_state";
    private String c_fundo2_progress = "r_c_f2_progress";


    private int    c_fundo3_type  = Recurso.VITORIAS;
    private int    c_fundo3_need  = 15;
    private String c_fundo3_state = "r_c_f3_state";
    private String c_fundo3_progress = "r_c_f3_progress";

    private int    c_carta1_type  = Recurso.VITORIA_COM_ASES;
    private int    c_carta1_need  = 1;
    private String c_carta1_state = "r_c_c1_state";
    private String c_carta1_progress = "r_c_c1_progress";


    private int    c_carta2_type  = Recurso.VITORIA_COM_ASES;
    private int    c_carta2_need  = 1;
    private String c_carta2_state = "r_c_c2_state";
    private String c_carta2_progress = "r_c_c2_progress";


    private int    c_carta3_type  = Recurso.VITORIA_COM_REIS;
    private int    c_carta3_need  = 1;
    private String c_carta3_state = "r_c_c3_state";
    private String c_carta3_progress = "r_c_c3_progress";


    private int    c_carta4_type  = Recurso.VITORIA_COM_DAMAS;
    private int    c_carta4_need  = 1;
    private String c_carta4_state = "r_c_c4_state";
    private String c_carta4_progress = "r_c_c4_progress";


    private int    c_carta5_type  = Recurso.VITORIA_COM_VALETES;
    private int    c_carta5_need  = 1;
    private String c_carta5_state = "r_c_c5_state";
    private String c_carta5_progress = "r_c_c5_progress";


    private int    c_carta6_type  = Recurso.VITORIA_COM_DEZ;
    private int    c_carta6_need  = 1;
    private String c_carta6_state = "r_c_c6_state";
    private String c_carta6_progress = "r_c_c6_progress";


    private int    c_carta7_type  = Recurso.PONTUACAO;
    private int    c_carta7_need  = 1000;
    private String c_carta7_state = "r_c_c7_state";
    private String c_carta7_progress = "r_c_c7_progress";


    private int    c_carta8_type  = Recurso.VITORIAS;
    private int    c_carta8_need  = 10;
    private String c_carta8_state = "r_c_c8_state";
    private String c_carta8_progress = "r_c_c8_progress";


    private int    c_carta9_type  = Recurso.VITORIAS_SEGUIDAS;
    private int    c_carta9_need  = 3;
    private String c_carta9_state = "r_c_c9_state";
    private String c_carta9_progress = "r_c_c9_progress";


    private int    c_mesa1_type  = Recurso.VITORIA_COM_ASES;
    private int    c_mesa1_need  = 1;
    private String c_mesa1_state = "r_c_m1_state";
    private String c_mesa1_progress = "r_c_m1_progress";

    private int    c_mesa2_type  = Recurso.VITORIAS_SEGUIDAS;
    private int    c_mesa2_need  = 4;
    private String c_mesa2_state = "r_c_m2_state";
    private String c_mesa2_progress = "r_c_m2_progress";

    private int    c_mesa3_type  = Recurso.VITORIAS;
    private int    c_mesa3_need  = 40;
    private String c_mesa3_state = "r_c_m3_state";
    private String c_mesa3_progress = "r_c_m3_progress";

    /**
     * The same four fields for the casino itself, read when loadFromPreferences builds the
     * Cassino.
     */
    private int    c_type  = Recurso.VITORIA_COM_ASES;
    private int    c_need  = 1;
    private String c_state = "r_c_state";
    private String c_progress = "r_c_progress";


    /**
     * The current choice of each kind. It is set on load from the stored states and replaced
     * through the setters, which only assign the field and change no item's state.
     */
    private Mesa mesa_selec;
    private Fundo fundo_selec;
    private FundoCarta carta_selec;
    private Cassino cassino_selec;

    /**
     * Used to open the preferences on load and save, and passed to every item built.
     */
    private Context context;

    public RecursoManager(Context context) {
        this.context = context;
    }

    /**
     * Until this runs, the getters return empty lists and null selections. The first item of each
     * kind defaults to SELECIONADO and the rest to BLOQUEADO, so a fresh install starts with one
     * item of each kind chosen and all progress at 0. Each typevalues array is {need, progress};
     * for example, the second background gets {30, 0}.
     */
    public void loadFromPreferences(){
        SharedPreferences shared = context.getSharedPreferences("PREFS_PRIVATE",Context.MODE_PRIVATE);
        fundos.add(new ArrayList<Fundo>());
        // The arguments are the state, the drawable, the challenge type, the {need, progress}
        // pair, the challenge text and the context; the card backs and tables below use the same
        // order.
        fundos.get(0).add(new Fundo(shared.getInt(c_fundo1_state,Recurso.SELECIONADO), R.drawable.classicf1, c_fundo1_type,new int[]{c_fundo1_need,shared.getInt(c_fundo1_progress,0)},getStringByTipe(c_fundo1_type, c_fundo1_need),context));
        fundos.get(0).add(new Fundo(shared.getInt(c_fundo2_state,Recurso.BLOQUEADO), R.drawable.classicf2, c_fundo2_type,new int[]{c_fundo2_need,shared.getInt(c_fundo2_progress,0)} ,getStringByTipe(c_fundo2_type, c_fundo2_need),context));
        fundos.get(0).add(new Fundo(shared.getInt(c_fundo3_state,Recurso.BLOQUEADO), R.drawable.classicf3, c_fundo3_type,new int[]{c_fundo3_need,shared.getInt(c_fundo3_progress,0)} ,getStringByTipe(c_fundo3_type, c_fundo3_need),context));

        cartas.add(new ArrayList<FundoCarta>());
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta1_state,Recurso.SELECIONADO), R.drawable.classicc1a,  c_carta1_type,new int[]{c_carta1_need,shared.getInt(c_carta1_progress,0)}, getStringByTipe( c_carta1_type,  c_carta1_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta2_state,Recurso.BLOQUEADO), R.drawable.classicc1b,  c_carta2_type,new int[]{c_carta2_need,shared.getInt(c_carta2_progress,0)}, getStringByTipe( c_carta2_type,  c_carta2_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta3_state,Recurso.BLOQUEADO), R.drawable.classicc1c,  c_carta3_type,new int[]{c_carta3_need,shared.getInt(c_carta3_progress,0)}, getStringByTipe( c_carta3_type,  c_carta3_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta4_state,Recurso.BLOQUEADO), R.drawable.classicc2a,  c_carta4_type,new int[]{c_carta4_need,shared.getInt(c_carta4_progress,0)}, getStringByTipe( c_carta4_type,  c_carta4_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta5_state,Recurso.BLOQUEADO), R.drawable.classicc2b,  c_carta5_type,new int[]{c_carta5_need,shared.getInt(c_carta5_progress,0)}, getStringByTipe( c_carta5_type,  c_carta5_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta6_state,Recurso.BLOQUEADO), R.drawable.classicc2c,  c_carta6_type,new int[]{c_carta6_need,shared.getInt(c_carta6_progress,0)}, getStringByTipe( c_carta6_type,  c_carta6_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta7_state,Recurso.BLOQUEADO),R.drawable.classicc3a,  c_carta7_type,new int[]{c_carta7_need,shared.getInt(c_carta7_progress,0)}, getStringByTipe( c_carta7_type,  c_carta7_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta8_state,Recurso.BLOQUEADO),R.drawable.classicc3b,  c_carta8_type, new int[]{c_carta8_need,shared.getInt(c_carta8_progress,0)},getStringByTipe( c_carta8_type,  c_carta8_need),context));
        cartas.get(0).add(new FundoCarta(shared.getInt(c_carta9_state,Recurso.BLOQUEADO),R.drawable.classicc3c,  c_carta9_type,new int[]{c_carta9_need,shared.getInt(c_carta9_progress,0)}, getStringByTipe( c_carta9_type,  c_carta9_need),context));

        mesas.add(new ArrayList<Mesa>());
        mesas.get(0).add(new Mesa(shared.getInt(c_mesa1_state,Recurso.SELECIONADO), R.drawable.classicm1, c_mesa1_type,new int[]{c_mesa1_need,shared.getInt(c_mesa1_progress,0)},getStringByTipe(c_mesa1_type, c_mesa1_need),context));
        mesas.get(0).add(new Mesa(shared.getInt(c_mesa2_state,Recurso.BLOQUEADO), R.drawable.classicm2, c_mesa2_type,new int[]{c_mesa2_need,shared.getInt(c_mesa2_progress,0)} ,getStringByTipe(c_mesa2_type, c_mesa2_need),context));
        mesas.get(0).add(new Mesa(shared.getInt(c_mesa3_state,Recurso.BLOQUEADO), R.drawable.classicm3, c_mesa3_type,new int[]{c_mesa3_need, shared.getInt(c_mesa3_progress,0)} ,getStringByTipe(c_mesa3_type, c_mesa3_need),context));

        // This is the index of the saved casino, defaulting to 0. It indexes the lists just built,
        // which hold only index 0.
        int cassino_salvo = shared.getInt(Recurso.STRING_CASSINO,0);

        // If several items carry a selected state, the last one in list order wins. If none does,
        // the field keeps its previous value, which is null on a first load, and that value is
        // handed to the Cassino below.
        for(Fundo f: fundos.get(cassino_salvo)){
            if(f.getState() == Recurso.SELECIONADO || f.getState() == Recurso.SELECBLOCK){
                fundo_selec = f;
            }
        }
        for(FundoCarta c: cartas.get(cassino_salvo)){
            if(c.getState() == Recurso.SELECIONADO || c.getState() == Recurso.SELECBLOCK){
                carta_selec = c;
            }
        }
        for(Mesa m: mesas.get(cassino_salvo)){
            if(m.getState() == Recurso.SELECIONADO || m.getState() == Recurso.SELECBLOCK){
                mesa_selec = m;
            }
        }

        // The casino receives the three selections found above, so those loops must finish before
        // this line runs.
        cassinos.add(new Cassino(shared.getInt(c_state,Recurso.SELECIONADO),mesa_selec,fundo_selec,carta_selec,R.drawable.cassinoclassico,c_type,new int[]{c_need,shared.getInt(c_progress,0)},getStringByTipe(c_type,c_need),context));
        cassino_selec = cassinos.get(cassino_salvo);
    }

    public void setMesa_selec(Mesa mesa_selec) {
        this.mesa_selec = mesa_selec;
    }

    public void setFundo_selec(Fundo fundo_selec) {
        this.fundo_selec = fundo_selec;
    }

    public void setCarta_selec(FundoCarta carta_selec) {
        this.carta_selec = carta_selec;
    }

    public void setCassino_selec(Cassino cassino_selec) {
        this.cassino_selec = cassino_selec;
    }

    /**
     * Builds the challenge text shown for an item, where value is the amount needed and the trinca
     * types ignore it. For example, (VITORIAS, 15) gives "Vença 15 partidas.". Unknown types give
     * an empty string.
     */
    private String getStringByTipe(int tipe, int value){
        switch (tipe){
            case Recurso.VITORIAS_SEGUIDAS:
                return "Vença "+value+" partidas em sequência.";
            case Recurso.VITORIA_COM_ASES:
                return "Vença uma partida com uma trinca de ases na mão.";
            case Recurso.VITORIAS:
                return "Vença "+value+ " partidas.";
            case Recurso.VITORIA_COM_REIS:
                return "Vença uma partida com uma trinca de reis na mão.";
            case Recurso.VITORIA_COM_DAMAS:
                return "Vença uma partida com uma trinca de damas na mão.";
            case Recurso.VITORIA_COM_VALETES:
                return "Vença uma partida com uma trinca de valetes na mão.";
            case Recurso.VITORIA_COM_DEZ:
                return "Vença uma partida com uma trinca de dez na mão.";
            case Recurso.PONTUACAO:
                return "Faça uma pontuação igual ou maior a "+value+" pontos.";
            case Recurso.TEMPO:
                return "Vença uma partida em menos de "+value+" segundos.";
            case Recurso.PARTIDAS:
                return "Jogue ao menos "+value+ " partidas.";
            default: return "";
        }
    }
    public List<List<Mesa>> getMesas() {
        return mesas;
    }

    public List<List<FundoCarta>> getCartas() {
        return cartas;
    }

    public List<List<Fundo>> getFundos() {
        return fundos;
    }

    public List<Cassino> getCassinos() {
        return cassinos;
    }

    public Mesa getMesa_selec() {
        return mesa_selec;
    }

    public Fundo getFundo_selec() {
        return fundo_selec;
    }

    public FundoCarta getCarta_selec() {
        return carta_selec;
    }

    public Cassino getCassino_selec() {
        return cassino_selec;
    }

    /**
     * Writes by fixed position, so these positions must match the load order above. Moving an item
     * in loadFromPreferences without changing it here would store its state under another item's
     * key. Only the index-0 lists are written, and apply commits in the background without
     * reporting a result.
     */
    public void saveAll(){
        SharedPreferences.Editor editor;
        SharedPreferences shared = context.getSharedPreferences("PREFS_PRIVATE",
                Context.MODE_PRIVATE);
        editor = shared.edit();

        editor.putInt(c_mesa1_state,mesas.get(0).get(0).getState());
        editor.putInt(c_mesa2_state,mesas.get(0).get(1).getState());
        editor.putInt(c_mesa3_state,mesas.get(0).get(2).getState());
        // typevalues[1] is the progress half of the {need, progress} pair; the need is not stored
        // because it comes from the fields on load.
        editor.putInt(c_mesa1_progress,mesas.get(0).get(0).typevalues[1]);
        editor.putInt(c_mesa2_progress,mesas.get(0).get(1).typevalues[1]);
        editor.putInt(c_mesa3_progress,mesas.get(0).get(2).typevalues[1]);

        editor.putInt(c_carta1_state,cartas.get(0).get(0).getState());
        editor.putInt(c_carta2_state,cartas.get(0).get(1).getState());
        editor.putInt(c_carta3_state,cartas.get(0).get(2).getState());
        editor.putInt(c_carta4_state,cartas.get(0).get(3).getState());
        editor.putInt(c_carta5_state,cartas.get(0).get(4).getState());
        editor.putInt(c_carta6_state,cartas.get(0).get(5).getState());
        editor.putInt(c_carta7_state,cartas.get(0).get(6).getState());
        editor.putInt(c_carta8_state,cartas.get(0).get(7).getState());
        editor.putInt(c_carta9_state,cartas.get(0).get(8).getState());

        editor.putInt(c_carta1_progress,cartas.get(0).get(0).typevalues[1]);
        editor.putInt(c_carta2_progress,cartas.get(0).get(1).typevalues[1]);
        editor.putInt(c_carta3_progress,cartas.get(0).get(2).typevalues[1]);
        editor.putInt(c_carta4_progress,cartas.get(0).get(3).typevalues[1]);
        editor.putInt(c_carta5_progress,cartas.get(0).get(4).typevalues[1]);
        editor.putInt(c_carta6_progress,cartas.get(0).get(5).typevalues[1]);
        editor.putInt(c_carta7_progress,cartas.get(0).get(6).typevalues[1]);
        editor.putInt(c_carta8_progress,cartas.get(0).get(7).typevalues[1]);
        editor.putInt(c_carta9_progress,cartas.get(0).get(8).typevalues[1]);

        editor.putInt(c_fundo1_state,fundos.get(0).get(0).getState());
        editor.putInt(c_fundo2_state,fundos.get(0).get(1).getState());
        editor.putInt(c_fundo3_state,fundos.get(0).get(2).getState());
        editor.putInt(c_fundo1_progress,fundos.get(0).get(0).typevalues[1]);
        editor.putInt(c_fundo2_progress,fundos.get(0).get(1).typevalues[1]);
        editor.putInt(c_fundo3_progress,fundos.get(0).get(2).typevalues[1]);
        editor.apply();
    }

    /**
     * Counts the items of one casino whose state is LIBERADO or SELECIONADO; items in SELECBLOCK
     * or BLOQUEADO are not counted. On a fresh load of casino 0 this gives 3, one per kind.
     */
    public int getLiberados(int cassino) { // quantos itens foram liberados
        int count = 0;

        for(Fundo f: fundos.get(cassino)){
            if(f.getState() == Recurso.LIBERADO || f.getState() == Recurso.SELECIONADO){
                count++;
            }
        }
        for(FundoCarta c: cartas.get(cassino)){
            if(c.getState() == Recurso.LIBERADO || c.getState() == Recurso.SELECIONADO){
                count ++;
            }
        }
        for(Mesa m: mesas.get(cassino)){
            if(m.getState() == Recurso.LIBERADO || m.getState() == Recurso.SELECIONADO){
                count ++;
            }
        }

        return count;
    }

    /**
     * Takes the final hand, the last card, whether the player won (bateu), the match time and the
     * score. Only locked items of casino 0 are checked, and the other states are left alone. An
     * item lands in the result only when its setMaisUm returns true during this call.
     */
    public List<Recurso> setResult(Mao m, Carta ultima ,boolean bateu, long tempo, int pontosJogador) {
        List<Recurso> recebidos = new ArrayList<>();
        List<Recurso> liberados = new ArrayList<>();
        // Tables come first, then card backs, then backgrounds, so the returned list keeps that
        // order.
        liberados.addAll(mesas.get(0));
        liberados.addAll(cartas.get(0));
        liberados.addAll(fundos.get(0));

        for(Recurso r : liberados){
            if(r.state == Recurso.BLOQUEADO) {
                switch (r.getType()){
                    case Recurso.VITORIAS_SEGUIDAS:
                        if(bateu) {
                            // A win counts toward the streak, and the item is returned if
                            // setMaisUm reports true.
                            if(r.setMaisUm()) recebidos.add(r);
                        } else {
                            // A loss clears the streak progress, so a VITORIAS_SEGUIDAS item needs
                            // wins in consecutive calls: with need 3, the sequence win, win, loss,
                            // win leaves it one step into a new streak.
                            r.resetProgress();
                        }
                        break;
                    case Recurso.VITORIA_COM_ASES:
                        // cartaBase picks the rank by value % 13. It is 0 here, 12 for kings, 11
                        // for queens, 10 for jacks and 9 for tens, matching the texts in
                        // getStringByTipe.
                        if(bateu && findTrincas(m,ultima,0)){
                            if(r.setMaisUm()) recebidos.add(r);
                        }
                        break;
                    case Recurso.VITORIAS:
                        // Every win counts, whatever the hand holds, so a VITORIAS item is reached
                        // after its need in won matches, streak or not.
                        if(bateu) if(r.setMaisUm()) recebidos.add(r);
                        break;
                    case Recurso.VITORIA_COM_REIS:
                        if(bateu && findTrincas(m,ultima,12)){
                            if(r.setMaisUm()) recebidos.add(r);
                        }
                        break;
                    case Recurso.VITORIA_COM_DAMAS:
                        if(bateu && findTrincas(m,ultima,11)){
                            if(r.setMaisUm()) recebidos.add(r);
                        }
                        break;
                    case Recurso.VITORIA_COM_VALETES:
                        if(bateu && findTrincas(m,ultima,10)){
                            if(r.setMaisUm()) recebidos.add(r);
                        }
                        break;
                    case Recurso.VITORIA_COM_DEZ:
                        if(bateu && findTrincas(m,ultima,9)){
                            if(r.setMaisUm()) recebidos.add(r);
                        }
                        break;
                    case Recurso.PONTUACAO:
                        // The need is a minimum score, and no win is required. With need 1000, a
                        // score of 1000 qualifies and 999 does not.
                        if(r.getTypeValues()[0] <= pontosJogador) if(r.setMaisUm()) recebidos.add(r);
                        break;
                    case Recurso.TEMPO:
                        // tempo is divided by 1000 with integer truncation. With need 30, a time
                        // of 30999 gives 30 and qualifies, while 31000 gives 31 and does not. A
                        // win is also required.
                        if(bateu && r.getTypeValues()[0] >= tempo/1000) if(r.setMaisUm()) recebidos.add(r);
                        break;
                    case Recurso.PARTIDAS:
                        // Counts every match, won or lost.
                        if(r.setMaisUm()) recebidos.add(r);
                        break;
                }
            }

        }

        return recebidos;
    }

    /**
     * Returns true when at least three distinct card values of the given rank turn up among the
     * hand and, for a nine-card hand, the last card. A value equal to one already found is
     * skipped, so two cards with the same value count once. Values 0, 13 and 26 all have rank 0
     * and give true, while 0, 0 and 13 give false.
     */
    private boolean findTrincas(Mao m, Carta c, int cartaBase) {

        List<Carta> trincas = new ArrayList<>();

        for(Carta ct: m.getCartas()){
            // The inner loop runs over the matches kept so far, so the duplicate check compares
            // exact values, not ranks.
            if(ct.getValor() % 13 == cartaBase){
                boolean teste = true;
                for(Carta ct2: trincas){
                    if(ct.getValor() == ct2.getValor()) teste = false;
                }
                if(teste) trincas.add(ct);
            }
        }
        // The last card joins only when the hand holds exactly nine cards, and it also goes
        // through the same duplicate check.
        if(m.getCartas().size() == 9 && c.getValor() % 13 == cartaBase){
            boolean teste = true;
            for(Carta ct2: trincas){
                if(c.getValor() == ct2.getValor()) teste = false;
            }
            if(teste) trincas.add(c);
        }

        // More than two means three or more distinct values; an empty hand gives false.
        return trincas.size() > 2;
    }
}
