/*
 * Tracks one player's profile under users/<id>: getInfos attaches a listener that copies fichas,
 * nome and pp on each change and then runs the given callback, and removeTrack detaches that same
 * listener. isPlaying and isPescou are local flags, changed only through their setters.
 */
package pife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class JogadorOnline
{
	private int fichas;
	private int pp;
	private String nome;
	private String id;
	private boolean isPlaying;
	private boolean isPescou;

	private ValueEventListener event;

	public JogadorOnline(String id)
	{
		this.id = id;
	}

	/**
	 * The listener is stored in event so removeTrack can detach it; removeTrack passes event, so
	 * getInfos must run first.
	 */
	public void getInfos(Runnable runnable)
	{
		event = new ValueEventListener()
		{
			@Override
			public void onDataChange(DataSnapshot dataSnapshot)
			{
				if(dataSnapshot.exists())
				{
					// Runs on every change, so the fields always hold the latest server values.
					fichas = dataSnapshot.child("fichas").getValue(Integer.class);
					nome = dataSnapshot.child("nome").getValue(String.class);
					pp = dataSnapshot.child("pp").getValue(Integer.class);
					if(runnable != null)
						runnable.run();
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError)
			{

			}
		};
		FirebaseDatabase.getInstance().getReference().child("users").child(id).addValueEventListener(event);
	}

	public void removeTrack()
	{
		FirebaseDatabase.getInstance().getReference().child("users").child(id).removeEventListener(event);
	}

	public String getId()
	{
		return id;
	}

	public int getFichas()
	{
		return fichas;
	}

	public String getNome()
	{
		return nome;
	}

	public boolean isPlaying()
	{
		return isPlaying;
	}

	public boolean isPescou()
	{
		return isPescou;
	}

	public void setPlaying(boolean playing)
	{
		isPlaying = playing;
	}

	public void setPescou(boolean pescou)
	{
		isPescou = pescou;
	}

	public int getPp()
	{
		return pp;
	}
}
