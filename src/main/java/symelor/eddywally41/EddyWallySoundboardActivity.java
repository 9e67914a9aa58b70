package symelor.eddywally41;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class EddyWallySoundboardActivity extends Activity {

	private LinearLayout mainLinearLayout;
	/**
	 * One shared player, so a new click stops the sound that is still playing.
	 */
	private MediaPlayer mp;
	private String[] arrayGeluiden;
	private AssetManager geluidenAssets;

	/**
	 * maakKnoppen reads arrayGeluiden in pairs, so the array needs an even length; an odd length
	 * throws while the buttons are built.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// onCreate is initialisationroutine
		super.onCreate(savedInstanceState);

		// Om zeker te zijn dat de volumeknoppen het muziekvolume regelen
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Om de layout in te laden
		setContentView(R.layout.main);

		// mainLinearLayout is een lege LinearLayout zonder knoppen
		mainLinearLayout = findViewById(R.id.linearLayout);

		// Om de arraystrings (strings.xml) in een lokale array/lijst van String-objecten te plaatsen
		arrayGeluiden = getResources().getStringArray(R.array.arrayGeluiden);

		// MediaPlayer - aanmaak
		mp = new MediaPlayer();

		// Voor het creeren van de knoppen
		maakKnoppen();
	}

	@Override
	protected void onDestroy() {
		// MediaPlayer - vrijgeven
		mp.release();
		super.onDestroy();
	}

	// **« Algemene functies »**

	// ** Functie maakKnoppen - maakt knoppen aan met oneven en even geluiden
	// **
	public void maakKnoppen() {

		// -- Voor het creeren van de knoppen
		for (int i = 0; i < arrayGeluiden.length; i += 2) {
			// -- Knopojbect linkerkant
			Button geluidKnop = new Button(this);
			// -- Om de oneven geluiden (titels) toe te wijzen aan aparte
			// knoppen
			geluidKnop.setText(arrayGeluiden[i]);
			// -- Om de knop nummers toe te wijzen
			geluidKnop.setTag(i);
			// -- Om de knoptekst te korrigeren
			geluidKnop.setLines(2);
			geluidKnop.setSingleLine(false);
			// -- Om de knop schalen beschikbare plaats op te vullen:
			geluidKnop.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
			// -- Voor het indrukken
			geluidKnop.setOnClickListener(soundButtonListener);
			
			// -- Knopojbect rechterkant
			Button geluidKnop2 = new Button(this);
			// -- Om de even geluiden toe te wijzen aan aparte knoppen
			geluidKnop2.setText(arrayGeluiden[i + 1]);
			// -- Om de knop nummers toe te wijzen
			geluidKnop2.setTag(i + 1);
			// -- Om de knoptekst te korrigeren
			geluidKnop2.setLines(2);
			geluidKnop2.setSingleLine(false);
			// -- Om de knop te schalen voor de beschikbare plaats op te vullen:
			geluidKnop2.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
			// -- Voor het indrukken
			geluidKnop2.setOnClickListener(soundButtonListener);
			
			// -- Maak LinearLayout - om twee knoppen naast elkaar te leggen
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams lpRow = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.FILL_PARENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(lpRow);
			linearLayout.addView(geluidKnop);
			linearLayout.addView(geluidKnop2);
			mainLinearLayout.addView(linearLayout);
		}
	}

	// ** Functie geluidSpelen - Speel geluid af wanneer geluidKnop wordt
	// aangeklikt
	public void geluidSpelen(final int geluidId) {
		try {
			// geluiden list haalt de geluiden op uit de geluiden-map
			geluidenAssets = getAssets();
			String[] arrayAssets = geluidenAssets.list("geluiden");
			// The Nth file listed in the "geluiden" folder is played for the Nth title, so the
			// folder listing must line up with arrayGeluiden; an index beyond the listing throws
			// and ends in the toast.
			AssetFileDescriptor fd = geluidenAssets.openFd("geluiden/"+arrayAssets[geluidId]);
			
			// -- Als er nog een geluid bezig is, dan deze stoppen
			if (mp.isPlaying()) {
				// reset returns the player to idle, which setDataSource needs; a finished sound
				// was already reset in onCompletion.
				mp.stop();
				mp.reset();
			}
			// -- Om het geluidsbestand toe te wijzen aan de MediaPlayer
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			// -- Om via de muziekstream af te spelen
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// -- Het geluid voorbereiden
			mp.prepare();
			// -- Om het geluid alleen weer te geven wanneer het is voorbereid
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				// start is called only here, so playback depends on this listener getting the
				// prepared event.
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// -- Om mp te resetten als het afgesloten is
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Resetting after completion lets the next click set a new data source without
					// calling stop first.
					mp.reset();
				}
			});
		} catch (Exception e) {
			// -- Als er iets mis gaat, bericht weergeven
			shortToast("Fout opgetreden!");
		}
	}

	/**
	 * The tag holds the array index set in maakKnoppen, which is also the index of the asset file.
	 */
	private View.OnClickListener soundButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Om de geluidknop te bepalen en bijbehorende
			// string arrayGeluiden[Geknopje] in te laden
			Integer knopId = Integer.parseInt(v.getTag().toString());
			// Speel de juiste sound
			geluidSpelen(knopId);
		}
	};

	// ** Functie shortToast voor korte berichten **
	public void shortToast(final String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

}
