/*
 * Fills an AlertPife with a settings panel inflated from layout_config: sound and music sliders
 * always, plus the tamanho and velocidade sliders and the avisojn switch unless fase is true.
 * Values are loaded from the PREFS_PRIVATE shared preferences and written back. Sound and music
 * are saved on every progress change and again on release, tamanho and velocidade only on release,
 * and the switch on each toggle. The class is its own seek bar listener: it turns progress into
 * labels and logs a Firebase Analytics event when sound or music is released.
 */
package visual;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvitor.pife.MainActivity;
import com.selvitor.pife.R;

public class Configs implements SeekBar.OnSeekBarChangeListener {
	/**
	 * The inflated panel; the listener methods look up their labels through it.
	 */
	View v;
	Context c;
	SharedPreferences prefs;

	/**
	 * When fase is true, the panel only covers sound and music: the other controls get no font,
	 * listener or stored value and are hidden at the end.
	 */
	public Configs(Context c, final AlertPife alerta, boolean fase) {
		alerta.setTitle("Configurações");
		this.c = c;
		prefs = c.getApplicationContext().getSharedPreferences(
				"PREFS_PRIVATE", Context.MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.layout_config, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
		// The panel replaces the dialog's text body, and its MATCH_PARENT width lets it fill the
		// message container.
		alerta.setMessage(v);

		// OK runs MainActivity.RUN_CLICK_OUT and then dismisses; the listeners have already saved
		// every setting, so no save step happens here.
		alerta.setButtonVermelho("OK", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.RUN_CLICK_OUT.run();
				alerta.dismiss();
			}
		});

		// A null listener hides the first green button.
		alerta.setButtonVerde1("", null);

		if (!fase) {
			((TextView) v.findViewById(R.id.config_text_tam))
					.setTypeface(alerta.font);
			((TextView) v.findViewById(R.id.config_text_vel))
					.setTypeface(alerta.font);
			((TextView) v.findViewById(R.id.config_text_tams))
					.setTypeface(alerta.font);
			((TextView) v.findViewById(R.id.config_text_vels))
					.setTypeface(alerta.font);
			((Switch) v.findViewById(R.id.config_switch_jnovamente))
					.setTypeface(alerta.font);
		}
		((TextView) v.findViewById(R.id.config_text_sound))
				.setTypeface(alerta.font);
		((TextView) v.findViewById(R.id.config_text_music))
				.setTypeface(alerta.font);
		((TextView) v.findViewById(R.id.config_text_sound_s))
				.setTypeface(alerta.font);
		((TextView) v.findViewById(R.id.config_text_music_s))
				.setTypeface(alerta.font);

		// Listeners are attached before the stored values are loaded so that setProgress below
		// fires onProgressChanged and fills the value labels. A stored value equal to the bar's
		// current progress fires no callback and leaves the label as laid out.
		if (!fase) {
			((SeekBar) v.findViewById(R.id.config_s_tamanho))
					.setOnSeekBarChangeListener(this);
			((SeekBar) v.findViewById(R.id.config_s_velocidade))
					.setOnSeekBarChangeListener(this);
		}
		((SeekBar) v.findViewById(R.id.config_s_sound))
				.setOnSeekBarChangeListener(this);
		((SeekBar) v.findViewById(R.id.config_s_music))
				.setOnSeekBarChangeListener(this);

		// Defaults when nothing is stored: tamanho 1, velocidade 3, avisojn true, sound 25, music
		// 50.
		if (!fase) {
			((SeekBar) v.findViewById(R.id.config_s_tamanho)).setProgress(prefs
					.getInt("tamanho", 1));
			((SeekBar) v.findViewById(R.id.config_s_velocidade))
					.setProgress(prefs.getInt("velocidade", 3));
			((Switch) v.findViewById(R.id.config_switch_jnovamente))
					.setChecked(prefs.getBoolean("avisojn", true));
		}

		((SeekBar) v.findViewById(R.id.config_s_sound)).setProgress(prefs
				.getInt("sound", 25));
		((SeekBar) v.findViewById(R.id.config_s_music)).setProgress(prefs
				.getInt("music", 50));

		// The text colors of a fresh TextView in this context, which are the theme defaults, are
		// applied to every label.
		ColorStateList defaultColor = new TextView(c).getTextColors();

		if (!fase) {
			((Switch) v.findViewById(R.id.config_switch_jnovamente))
					.setTextColor(defaultColor);
			((TextView) v.findViewById(R.id.config_text_tams))
					.setTextColor(defaultColor);
			((TextView) v.findViewById(R.id.config_text_tam))
					.setTextColor(defaultColor);
			((TextView) v.findViewById(R.id.config_text_vel))
					.setTextColor(defaultColor);
			((TextView) v.findViewById(R.id.config_text_vels))
					.setTextColor(defaultColor);
			((Switch) v.findViewById(R.id.config_switch_jnovamente))
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// Runs MainActivity.RUN_CLICK_IN, then stores the new state under
							// avisojn.
							MainActivity.RUN_CLICK_IN.run();
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("avisojn", isChecked);
							editor.apply();
						}
					});
		}
		((TextView) v.findViewById(R.id.config_text_music))
				.setTextColor(defaultColor);
		((TextView) v.findViewById(R.id.config_text_music_s))
				.setTextColor(defaultColor);
		((TextView) v.findViewById(R.id.config_text_sound))
				.setTextColor(defaultColor);
		((TextView) v.findViewById(R.id.config_text_sound_s))
				.setTextColor(defaultColor);

		if (fase) {
			v.findViewById(R.id.config_text_tams).setVisibility(View.GONE);
			v.findViewById(R.id.config_text_tam).setVisibility(View.GONE);
			v.findViewById(R.id.config_text_vel).setVisibility(View.GONE);
			v.findViewById(R.id.config_text_vels).setVisibility(View.GONE);
			v.findViewById(R.id.config_s_tamanho).setVisibility(View.GONE);
			v.findViewById(R.id.config_s_velocidade).setVisibility(View.GONE);
			v.findViewById(R.id.config_switch_jnovamente)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * For tamanho and velocidade, progress 0–4 maps to a label, and any other value leaves the
	 * label empty. Sound and music show "Mudo" at 0 and the percentage otherwise, so 40 gives
	 * "40%". Both are saved at once, including changes made by setProgress in the constructor.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		String text = "";
		if (seekBar.getId() == R.id.config_s_tamanho) {
			switch (progress) {
			case 0:
				text = "Muito Pequeno";
				break;
			case 1:
				text = "Pequeno";
				break;
			case 2:
				text = "Médio";
				break;
			case 3:
				text = "Grande";
				break;
			case 4:
				text = "Muito Grande";
				break;
			}
			((TextView) v.findViewById(R.id.config_text_tams)).setText(text);
		} else if (seekBar.getId() == R.id.config_s_velocidade) {
			switch (progress) {
			case 0:
				text = "Muito Lento";
				break;
			case 1:
				text = "Lento";
				break;
			case 2:
				text = "Normal";
				break;
			case 3:
				text = "Rápido";
				break;
			case 4:
				text = "Muito Rápido";
				break;
			}
			((TextView) v.findViewById(R.id.config_text_vels)).setText(text);
		} else if (seekBar.getId() == R.id.config_s_music) {
			if (progress == 0) {
				((TextView) v.findViewById(R.id.config_text_music_s))
						.setText("Mudo");
			} else {
				((TextView) v.findViewById(R.id.config_text_music_s))
						.setText(progress + "%");
			}
			prefs.edit().putInt("music", progress).apply();
		} else if (seekBar.getId() == R.id.config_s_sound) {
			if (progress == 0) {
				((TextView) v.findViewById(R.id.config_text_sound_s))
						.setText("Mudo");
			} else {
				((TextView) v.findViewById(R.id.config_text_sound_s))
						.setText(progress + "%");
			}
			prefs.edit().putInt("sound", progress).apply();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Runs MainActivity.RUN_CLICK_IN when a drag starts.
		MainActivity.RUN_CLICK_IN.run();
	}

	/**
	 * Commits the final value of the bar that was released in one apply. Sound and music also log
	 * an analytics event named after the setting, with the value under "v": releasing music at 70
	 * logs "music" with v=70.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		SharedPreferences.Editor editor = prefs.edit();
		if (seekBar.getId() == R.id.config_s_tamanho) {
			editor.putInt("tamanho", seekBar.getProgress());
		} else if (seekBar.getId() == R.id.config_s_velocidade) {
			editor.putInt("velocidade", seekBar.getProgress());
		} else if (seekBar.getId() == R.id.config_s_sound) {
			editor.putInt("sound", seekBar.getProgress());
			Bundle bundle = new Bundle();
			bundle.putInt("v", seekBar.getProgress());
	    	FirebaseAnalytics.getInstance(c).logEvent("sound", bundle);
		} else if (seekBar.getId() == R.id.config_s_music) {
			editor.putInt("music", seekBar.getProgress());
			Bundle bundle = new Bundle();
			bundle.putInt("v", seekBar.getProgress());
	    	FirebaseAnalytics.getInstance(c).logEvent("music", bundle);
		}
		editor.apply();
	}

}
