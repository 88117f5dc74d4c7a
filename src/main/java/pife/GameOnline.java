/*
 * Mirrors one online table and its current round from the Firebase Realtime Database. The
 * constructor subscribes getDataBase to online/mesas/<aposta>/<mesa_id>, which keeps seats, status
 * and blind posts up to date; when partidaAtiva changes, it moves getDataRodada to
 * rodadas/<partida_id>. Each round snapshot is replayed from scratch by setDataOnlineGame: it
 * rebuilds the deck, deals nine cards per occupied seat, then applies the time-sorted moves, using
 * podePescar, podeDescartar and next to enforce turns. The UI is told through runPlayerChange and
 * runPartidaChange, and soundscheck collects the replayed events. A snapshot whose key equals
 * last_push_id is parked in last_data until the no-argument setDataOnlineGame replays it.
 */
package pife;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.selvitor.pife.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tools.SoundMoveCheck;

public class GameOnline
{
	/**
	 * Move codes matched against the "j" field of each entry under jogadas; MINHA_VEZ and
	 * DISTRIBUI only tag soundscheck entries and are never read from a move.
	 */
	public static final int PULA_VEZ = -1;
	public static final int PESCA = 0;
	public static final int DESCARTA = 1;
	public static final int TROCA = 2;
	public static final int PEGA = 3;
	public static final int BATE = 9;
	public static final int BATE_FORA = 99;
	public static final int DISTRIBUI = 456;
	public static final int MINHA_VEZ = 93821;
	/**
	 * Milliseconds a player has to act: a PULA_VEZ move is applied only when its t is more than
	 * this past lastTime.
	 */
	public static final int timeToPlay = 8000;

	public String mesa_id;
	public long lastTime;

	public Runnable runPlayerChange;
	public Runnable runPartidaChange;

	/**
	 * Indexed by seat 0 to 5; an empty seat is null.
	 */
	private JogadorOnline[] players = new JogadorOnline[6];
	private Baralho baralho;
	private Descarte descarte;
	private Mao[] maos = new Mao[6];
	private int vez = 0;
	/**
	 * The 104 Carta objects with ids 0 to 103; deck, hands and discard pile all hold these same
	 * objects, found by id through getCartaById.
	 */
	private List<Carta> cartas;
	public long timeAposta = 0;
	/**
	 * Whether each seat has posted the blind, kept in step with postAposta/jogadores.
	 */
	public boolean[] post = new boolean[6];
	public List<SoundMoveCheck> soundscheck;
	public Carta lastDescarte;
	public String status = "";

	/**
	 * Whether the local user holds a seat, and which one (eu); other code reads eu only after
	 * hasEu is true.
	 */
	private boolean hasEu = false;
	private int eu = 0;
	public int pote = 0;

	public long timeBate = 0;
	public boolean bateu;
	public String last_push_id;
	/**
	 * Round snapshot held back because its key matched last_push_id.
	 */
	private DataSnapshot last_data;

	/**
	 * Seat that won the round, or 9 when the deck ran out with no winner.
	 */
	public int quemBateu;

	public String partida_id;
	int aposta;

	/**
	 * The table listener is attached here and stays attached until removeListeners runs.
	 */
	public GameOnline(String mesa_id, int aposta)
	{
		this.mesa_id = mesa_id;
		this.aposta = aposta;
		baralho = new Baralho();
		FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child(aposta + "").child(mesa_id).addValueEventListener(getDataBase);
		cartas = new ArrayList();

		for (int i = 0; i < 104; i++)
			cartas.add(new Carta(i, false, 0));
	}

	// The moment to get the data actualization
	private ValueEventListener getDataBase = new ValueEventListener()
	{
		// Handles each change to the table node.
		@Override
		public void onDataChange(DataSnapshot dataSnapshot)
		{
			if(dataSnapshot.exists())
			{
				if(dataSnapshot.hasChild("jogadores"))
				{
					// Reset on each update; set again only if the user's id is found in a seat.
					hasEu = false;
					for (int i = 0; i < 6; i++)
					{
						if(dataSnapshot.child("jogadores").hasChild(i + ""))
						{
							String id = dataSnapshot.child("jogadores").child(i + "").child("id").getValue(String.class);
							if(id.equals(MainActivity.user.getId()))
							{
								hasEu = true;
								eu = i;
							}
							// A seat that is now held by a different id drops the old profile
							// listener before a new one starts, so each seat has at most one
							// users/<id> listener.
							if(players[i] != null && !id.equals(players[i].getId()))
							{
								players[i].removeTrack();
								players[i] = null;
								players[i] = new JogadorOnline(id);
								players[i].getInfos(runPlayerChange);
							}else if(players[i] == null)
							{
								players[i] = new JogadorOnline(id);
								players[i].getInfos(runPlayerChange);
							}
						}else
							if(players[i] != null)
							{
								players[i].removeTrack();
								players[i] = null;
							}
					}
				}

				if(dataSnapshot.hasChild("status"))
				{
					String actual = dataSnapshot.child("status").getValue(String.class);
					if(!actual.equals(status))
						status = actual;
				}

				if(dataSnapshot.hasChild("postAposta"))
					if(dataSnapshot.child("postAposta").hasChild("time"))
					{
						timeAposta = dataSnapshot.child("postAposta").child("time").getValue(Long.class);
						if(dataSnapshot.child("postAposta").hasChild("jogadores"))
						{
							for (int i = 0; i < 6; i++)
							{
								// post[i] is toggled to match whether seat i is listed; a newly
								// listed seat triggers MainActivity.RUN_POST_APOSTA only while
								// status is "Waiting". A seat this client already marked through
								// postBlind is not toggled again.
								if(post[i] != dataSnapshot.child("postAposta").child("jogadores").hasChild("" + i))
								{
									if(!post[i])
									{
										if(status.equals("Waiting"))
											MainActivity.RUN_POST_APOSTA.run();
									}
									post[i] = !post[i];
								}
							}
						}else
						{
							// With no jogadores child, every post flag is cleared.
							for  (int i = 0; i < 6; i++)
								post[i] = false;
						}
					}
				if(dataSnapshot.hasChild("partidaAtiva"))
					if(partida_id == null || !partida_id.equals(dataSnapshot.child("partidaAtiva").getValue(String.class)))
					{
						if(partida_id != null)
							FirebaseDatabase.getInstance().getReference().child("rodadas").child(partida_id).removeEventListener(getDataRodada);
						partida_id = dataSnapshot.child("partidaAtiva").getValue(String.class);
						FirebaseDatabase.getInstance().getReference().child("rodadas").child(partida_id).addValueEventListener(getDataRodada);
					}
				// A quit entry for the local user's seat is deleted.
				if(dataSnapshot.hasChild("quit"))
					if(hasEu)
						if(dataSnapshot.child("quit").hasChild(eu + ""))
							FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child(aposta + "").child(mesa_id).child("quit").child(eu + "").removeValue();

				if(runPlayerChange != null)
					runPlayerChange.run();
			}
		}

		@Override
		public void onCancelled(DatabaseError databaseError) {}
	};

	/**
	 * Rebuilds the whole round state from one rodadas snapshot by replaying every move in time
	 * order.
	 */
	private void setDataOnlineGame(DataSnapshot dataSnapshot)
	{
		if(dataSnapshot == null)
			return;
		// A snapshot whose key matches last_push_id is parked, not replayed.
		if(last_push_id != null)
			if(last_push_id.equals(dataSnapshot.getKey()))
			{
				last_data = dataSnapshot;
				return;
			}
		// The button seat is where the turn starts; a missing or out-of-range value aborts the
		// replay.
		Integer button = dataSnapshot.child("button").getValue(Integer.class);
		if(button == null || !isSeat(button))
			return;
		vez = button;

		int newPote = dataSnapshot.child("pote").getValue(Integer.class);
		if(newPote != pote)
		{
			pote = newPote;
			if(runPlayerChange != null)
				runPlayerChange.run();
		}

		soundscheck = new ArrayList();
		for(DataSnapshot jo : dataSnapshot.child("jogadores").getChildren())
		{
			if(jo.child("id").getValue(String.class).equals(MainActivity.user.getId()))
			{
				try
				{
					int seat = Integer.parseInt(jo.getKey());
					if(isSeat(seat))
					{
						hasEu = true;
						eu = seat;
					}
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Keeps the local hand's current order so it can be restored after the replay.
		List<Carta> maoAnterior = null;
		if(hasEu && maos[eu] != null)
			maoAnterior = new ArrayList(maos[eu].getCartas());

		// All round state is reset because every move is replayed again.
		lastDescarte = null;
		bateu = false;
		baralho.getCartas().clear();
		if(!dataSnapshot.hasChild("baralho"))
			return;
		// The deck is stored as comma-separated card ids in deck order; unknown ids are logged and
		// skipped, and non-numeric ids are skipped.
		String[] split = dataSnapshot.child("baralho").getValue(String.class).split(",");
		for (int i = 0; i < split.length; i++)
		{
			try
			{
				Carta carta = getCartaById(cartas, Integer.parseInt(split[i]));
				if(carta != null)
					baralho.getCartas().add(carta);
				else
					Log.d("TAGNULL","nulou: " + split[i]);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		for (Carta carta : cartas)
			carta.setNoDescarte(false);
		descarte = new Descarte();

		maos = new Mao[6];
		for (int i = 0; i < 6; i++)
		{
			if(dataSnapshot.child("jogadores").hasChild(i + ""))
			{
				maos[i] = new Mao(false, 0);
			}
		}

		// Deals nine cards to each occupied seat in seat order, so three seats take 27 cards from
		// the deck.
		for (int i = 0; i < 6; i++)
		{
			if(maos[i] == null)
				continue;
			for (int j = 0; j < 9; j++)
			{
				maos[i].getCartas().add(baralho.pesca());
			}
		}

		List<DataSnapshot> listJogadas = new ArrayList();
		for(DataSnapshot snapshot : dataSnapshot.child("jogadas").getChildren())
			listJogadas.add(snapshot);
		// Sorted by server timestamp t, ascending, so the replay follows the order of play.
		Collections.sort(listJogadas, (s1, s2) -> s1.child("t").getValue(Long.class).compareTo(s2.child("t").getValue(Long.class)));

		for (DataSnapshot jogada : listJogadas)
		{
			// 999 never equals vez (0 to 5), so a move without quem fails podePescar and
			// podeDescartar.
			int quem = 999;
			if(jogada.hasChild("quem"))
				quem = jogada.child("quem").getValue(Integer.class);
			// podePescar already checked that quem equals vez, so maos[vez] is the mover's hand.
			if(jogada.child("j").getValue(Integer.class) == PESCA)
			{
				if(podePescar(quem))
				{
					maos[vez].pesca(baralho);
					lastTime = jogada.child("t").getValue(Long.class);
					soundscheck.add(new SoundMoveCheck(PESCA, lastTime, jogada.getKey(), hasEu && eu == quem));
				}
			}else
				if(jogada.child("j").getValue(Integer.class) == DESCARTA)
				{
					// Needs the mover's turn, a draw already made, and card c in the hand. If the
					// turn then passes to the local user, a MINHA_VEZ entry keyed "m"+key is added
					// using the previous lastTime.
					if(podeDescartar(quem) && getCartaById(maos[quem].getCartas(), jogada.child("c").getValue(Integer.class)) != null)
					{
						Carta carta = lastDescarte = getCartaById(maos[quem].getCartas(), jogada.child("c").getValue(Integer.class));
						maos[quem].descarta(descarte, carta);
						next();
						if(hasEu && getVez() == eu)
							soundscheck.add(new SoundMoveCheck(MINHA_VEZ, lastTime, "m" + jogada.getKey(), hasEu && eu == quem));
						lastTime = jogada.child("t").getValue(Long.class);
						soundscheck.add(new SoundMoveCheck(DESCARTA, lastTime, jogada.getKey(), hasEu && eu == quem));
					}
				}else
					if(jogada.child("j").getValue(Integer.class) == TROCA)
					{
						// Swap: take the top discard and discard card c in one move, ending the
						// turn without a separate draw.
						if(podePescar(quem) && descarte.getLast() != null && getCartaById(maos[quem].getCartas(), jogada.child("c").getValue(Integer.class)) != null)
						{
							lastDescarte = getCartaById(maos[quem].getCartas(), jogada.child("c").getValue(Integer.class));
							maos[quem].addCarta(descarte.resgata());
							maos[quem].descarta(descarte, lastDescarte);
							maos[quem].setPescou(false);
							next();
							if(hasEu && getVez() == eu)
								soundscheck.add(new SoundMoveCheck(MINHA_VEZ, lastTime, "m" + jogada.getKey(), false));
							lastTime = jogada.child("t").getValue(Long.class);
							soundscheck.add(new SoundMoveCheck(TROCA, lastTime, jogada.getKey(), hasEu && eu == quem));
						}
					}else
						if(jogada.child("j").getValue(Integer.class) == PEGA)
						{
							// Takes the top discard and marks the hand as drawn, so the next move
							// must be a discard.
							if(podePescar(quem) && descarte.getLast() != null)
							{
								maos[quem].addCarta(descarte.resgata());
								maos[quem].setPescou(true);
								lastTime = jogada.child("t").getValue(Long.class);
								soundscheck.add(new SoundMoveCheck(PEGA, lastTime, jogada.getKey(), hasEu && eu == quem));
							}
						}else
							if(jogada.child("j").getValue(Integer.class) == BATE_FORA)
							{
								// Changes no cards; it only moves lastTime, and only while no one
								// has won and its c equals the last discarded card.
								quem = jogada.child("quem").getValue(Integer.class);
								if(!bateu)
									if(lastDescarte != null && lastDescarte.getId() == jogada.child("c").getValue(Integer.class))
										lastTime = jogada.child("t").getValue(Long.class);
							}else
								if(jogada.child("j").getValue(Integer.class) == PULA_VEZ)
								{
									// Example: with lastTime 10000, t 18500 gives 8500 > 8000 and
									// the skip applies; t 18000 is ignored. If the hand still has
									// 9 cards (no draw yet) and the deck is not empty, the code
									// draws and discards the deck's index-0 card, which it takes
									// to be the card pesca draws; otherwise it discards the hand's
									// first card.
									if((jogada.child("t").getValue(Long.class) - lastTime) > timeToPlay)
									{
										lastTime = jogada.child("t").getValue(Long.class);
										Carta descarta;
										if(maos[vez].getCartas().size() == 9 && baralho.getCartas().size() > 0)
										{
											descarta = baralho.getCartas().get(0);
											maos[vez].pesca(baralho);
										}
										else
											descarta = maos[vez].getCartas().get(0);
										lastDescarte = descarta;
										maos[vez].descarta(descarte, descarta);
										next();
										if(hasEu && getVez() == eu)
											soundscheck.add(new SoundMoveCheck(MINHA_VEZ, lastTime, "m" + jogada.getKey(), false));
										soundscheck.add(new SoundMoveCheck(PULA_VEZ, lastTime, jogada.getKey(), false));
									}
								}else
									if(jogada.child("j").getValue(Integer.class) == 999)
									{
										// Dealing move: the game resumes 3 seconds after it
										lastTime = jogada.child("t").getValue(Long.class) + 3000;
										soundscheck.add(new SoundMoveCheck(DISTRIBUI, lastTime, jogada.getKey(), false));
									}
									else
										if(jogada.child("j").getValue(Integer.class) == BATE)
										{
											// tentaBater asks AI.bateu whether the hand wins with
											// lastDescarte. On a win, break ends the replay, so
											// later moves are ignored.
											if(tentaBater(quem))
											{
												bateu = true;
												quemBateu = jogada.child("quem").getValue(Integer.class);
												maos[quemBateu].calcule();

												// Captured so that the delayed write targets this
												// snapshot's round even if the field changes
												// meanwhile.
												String partida_id = this.partida_id;

												soundscheck.add(new SoundMoveCheck(BATE, jogada.child("t").getValue(Long.class), jogada.getKey(), false));
												// After 5 s, writes the result node b unless the
												// replayed snapshot already had one.
												new Thread(() ->
												{
													try
													{
														Thread.sleep(5000);
													} catch (InterruptedException e)
													{
													}
													if(!dataSnapshot.hasChild("b"))
													{
														HashMap<String, Object> map1 = new HashMap();
														map1.put("quem", jogada.child("quem").getValue(Integer.class));
														map1.put("t", ServerValue.TIMESTAMP);
														FirebaseDatabase.getInstance().getReference().child("rodadas").child(partida_id).child("b").setValue(map1);
													}
												}).start();
												break;
											}
										}
		}
		// Empty deck, current player has not drawn, and nobody won: the round ends with quemBateu
		// 9.
		if(baralho.getCartas().size() == 0)
		{
			if(!maos[vez].isPescou() && !bateu)
			{
				String partida_id = this.partida_id;
				new Thread(() ->
				{
					try
					{
						Thread.sleep(5000);
					} catch (InterruptedException e)
					{
					}
					// no one has won on the last discard during the wait
					if(!dataSnapshot.hasChild("b") && quemBateu == 9)
					{
						HashMap<String, Object> map1 = new HashMap();
						map1.put("quem", 9);
						map1.put("t", ServerValue.TIMESTAMP);
						FirebaseDatabase.getInstance().getReference().child("rodadas").child(partida_id).child("b").setValue(map1);
					}
				}).start();
				bateu = true;
				quemBateu = 9;
			}
		}

		// Restores the local player's order. Example: previous [A,B,C], replayed [C,D,A] gives
		// [A,C,D]: kept cards keep their old order, and new ones are appended.
		if(maoAnterior != null && maos[eu] != null)
		{
			List<Carta> novo = new ArrayList(maos[eu].getCartas());
			maos[eu].getCartas().clear();
			for (Carta carta : new ArrayList<Carta>(maoAnterior))
			{
				if(novo.contains(carta))
				{
					maos[eu].getCartas().add(carta);
					novo.remove(carta);
				}
			}
			maos[eu].getCartas().addAll(novo);
		}

		if(runPartidaChange != null)
			runPartidaChange.run();
	}

	/**
	 * Replays the parked snapshot once, then clears it.
	 */
	public void setDataOnlineGame()
	{
		if(last_data != null)
		{
			setDataOnlineGame(last_data);
			last_data = null;
		}
	}

	/**
	 * Valid seats are 0 to 5.
	 */
	private boolean isSeat(int index)
	{
		return index >= 0 && index < maos.length;
	}

	/**
	 * Linear search; returns null when no card has the id.
	 */
	private Carta getCartaById(List<Carta> cartas, int id)
	{
		for (Carta carta : cartas)
			if(carta.getId() == id)
				return carta;
		return null;
	}

	// The moment to get the data game actualization
	private final ValueEventListener getDataRodada = new ValueEventListener()
	{
		// Replays every existing round snapshot.
		@Override
		public void onDataChange(DataSnapshot dataSnapshot)
		{
			if(dataSnapshot.exists())
			{
				setDataOnlineGame(dataSnapshot);
			}
		}

		@Override
		public void onCancelled(DatabaseError databaseError) {}
	};

	/**
	 * Detaches the table, round and player profile listeners.
	 */
	public void removeListeners()
	{
		if(mesa_id != null)
			FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child(aposta + "").child(mesa_id).removeEventListener(getDataBase);
		if(partida_id != null)
			FirebaseDatabase.getInstance().getReference().child("rodadas").child(partida_id).removeEventListener(getDataRodada);
		for (JogadorOnline player : players)
			if(player != null)
				player.removeTrack();
	}

	/**
	 * Moves to the next occupied seat, wrapping around; with seats 0, 2 and 5 occupied, vez 5
	 * becomes 0. It expects at least one non-null hand.
	 */
	public void next()
	{
		vez = (vez+1)%6;
		while (maos[vez] == null)
			vez = (vez+1)%6;

	}

	/**
	 * True only for the seat whose turn it is, with a hand, not yet drawn, and no winner.
	 */
	public boolean podePescar(int index)
	{
		if(index == vez)
		{
			Mao mao = maos[index];
			if (mao != null)
				if (!mao.isPescou())
					if (!bateu)
						return true;
		}
		return false;
	}

	/**
	 * Same as podePescar, except the hand must already have drawn.
	 */
	public boolean podeDescartar(int index)
	{
		if(index == vez)
		{
			Mao mao = maos[index];
			if (mao != null)
				if (mao.isPescou())
					if (!bateu)
						return true;
		}
		return false;
	}

	/**
	 * Sets post[i] before the write, so the listener sees no change and does not toggle it back.
	 */
	public void postBlind(int i, String idUser)
	{
		HashMap<String, Object> map = new HashMap();
		map.put("id", idUser);
		post[i] = true;
		FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child(aposta + "").child(mesa_id).child("postAposta").child("jogadores").child(i + "").setValue(map);
		if(runPlayerChange != null)
			runPlayerChange.run();
	}

	public void removeBlind(int i)
	{
		FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child(aposta + "").child(mesa_id).child("postAposta").child("jogadores").child(i + "").removeValue();
		post[i] = false;
		if(runPlayerChange != null)
			runPlayerChange.run();
	}

	/**
	 * Uses eu, so it only makes sense while the user is seated.
	 */
	public void orderByX()
	{
		maos[eu].orderByX();
	}

	public JogadorOnline[] getPlayers()
	{
		return players;
	}

	public Baralho getBaralho()
	{
		return baralho;
	}

	public List<Carta> getCartas()
	{
		return cartas;
	}

	public Mao[] getMaos()
	{
		return maos;
	}

	public Descarte getDescarte()
	{
		return descarte;
	}

	public int getVez()
	{
		return vez;
	}

	/**
	 * Rejects invalid or empty seats and rounds already won before calling AI.bateu.
	 */
	public boolean tentaBater(int index)
	{
		if(!isSeat(index))
			return false;
		Mao mao = maos[index];
		if(mao == null)
			return false;
		if(bateu)
			return false;
		return AI.bateu(mao, lastDescarte);
	}
}
