/*
 * User record mapped to and from the database by the empty constructor and accessors, plus a
 * transaction that changes this user's stored fichas on the server rather than the local field.
 */
package social;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.HashMap;

public class User {

    private String id;
    private String nome;
    private String foto;
    /**
     * Kept when the stored record lacks pp, since the mapper only sets properties it finds.
     */
    private int pp = 999;
    private int fichas;
    private boolean subs=false;
    private boolean photo=false;
    private boolean cphoto=false;
    private int partidas;
    private int vitorias;


    private HashMap<String,String> mesa;

    public User(){}

    /**
     * photo, cphoto, partidas and vitorias keep their defaults here.
     */
    public User(String id, String nome, String foto, int pp, int fichas, boolean subs,HashMap<String,String> mesa) {
        this.pp = pp;
        this.id = id;
        this.nome = nome;
        this.foto = foto;
        this.fichas = fichas;
        this.subs = subs;
        this.mesa= mesa;
    }

    public HashMap<String,String> getMesa(){
        return mesa;
    }

    public void setMesa(HashMap<String,String> m){
        mesa=m;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getPp() {
        return pp;
    }

    public void setPp(int pp) {
        this.pp = pp;
    }

    public int getFichas() {
        return fichas;
    }

    public void setFichas(int fichas) {
        this.fichas = fichas;
    }

    public boolean isSubs() {
        return subs;
    }

    public void setSubs(boolean subs) {
        this.subs = subs;
    }

    public boolean isPhoto() {
        return photo;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public boolean isCphoto() {
        return cphoto;
    }

    public void setCphoto(boolean cphoto) {
        this.cphoto = cphoto;
    }

    public int getPartidas() {
        return partidas;
    }

    public void setPartidas(int partidas) {
        this.partidas = partidas;
    }

    public int getVitorias() {
        return vitorias;
    }

    public void setVitorias(int vitorias) {
        this.vitorias = vitorias;
    }

    /**
     * Adds quanto, possibly negative, to users/{id}/fichas; getId must already be set, and the
     * local fichas field is not changed.
     */
    public void mudaFichas(final int quanto){
        FirebaseDatabase.getInstance().getReference().child("users").child(getId()).child("fichas").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData p) {
                Integer currentValue = p.getValue(Integer.class);
                // Firebase may first run this on a cached null and reruns it when the server
                // differs, so returning unchanged lets the retry apply the change; a truly missing
                // node gets nothing. 100 with quanto -30 becomes 70.
                if (currentValue == null)
                    return Transaction.success(p);
                else{
                    // Plain int addition, so a sum past Integer.MAX_VALUE wraps negative.
                    p.setValue(currentValue+quanto);
                    return Transaction.success(p);
                }
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

            }
        });
    }
}
