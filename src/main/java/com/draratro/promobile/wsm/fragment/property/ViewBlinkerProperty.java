/*
 * Keeps an audio level meter and three indicator views (codec mismatch, encryption key, muting) in
 * step with a device's status, and chooses which of them a ViewBlinker toggles.
 * needsToUpdateStaticData compares two statuses on the encryption-mismatch flag, the
 * codec-mismatch flag and the AF output. updateStatic compares the model's status with the last
 * values it applied and rebuilds only when one differs. Each rebuild clears the blinker, resets
 * every view to its default visibility, then picks views for the case at hand and starts blinking
 * if any condition holds.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.util.ViewBlinker;

/** The Class ViewBlinkerProperty. */
public class ViewBlinkerProperty extends AbstractProperty
{
	private View audioLevelMeterBlock;
	private View audioLevelMeterView;
	private View encryptionKeyView;
	private View codecUnmatchView;
	private View mutingView;

	private boolean oldEncryptionUnmatch;
	private boolean oldCodecUnmatch;
	private AFOutput oldAFOutput;

	private ViewBlinker viewBlinker;


	public ViewBlinkerProperty(View audioLevelMeterBlock, View audioLevelMeterView, View encryptionKeyView, View codecUnmatchView, View mutingView)
	{
		super(null);
		this.audioLevelMeterBlock = audioLevelMeterBlock;
		this.audioLevelMeterView = audioLevelMeterView;
		this.encryptionKeyView = encryptionKeyView;
		this.codecUnmatchView = codecUnmatchView;
		this.mutingView = mutingView;

		// These starting values match the hidden indicators set below, so a first status with no
		// mismatch and UNDEFINED output causes no rebuild.
		oldEncryptionUnmatch = false;
		oldCodecUnmatch = false;
		oldAFOutput = AFOutput.UNDEFINED;
		viewBlinker = new ViewBlinker();

		this.codecUnmatchView.setVisibility(View.INVISIBLE);
		this.encryptionKeyView.setVisibility(View.INVISIBLE);
		this.mutingView.setVisibility(View.INVISIBLE);

	}


	@Override
	public void initialise(DetailedDeviceModel model)
	{
		// No Action Need
	}


	@Override
	public boolean needsToUpdateStaticData(DetailedStatus currentStatus, DetailedStatus previousStatus)
	{
		// Both statuses must be non-null, and so must the previous AF output, since equals is
		// called on it.
		if(previousStatus.isEncryptionUnmatch()!=currentStatus.isEncryptionUnmatch())
		{
			return true;
		}

		if(previousStatus.isCodecUnmatch()!=currentStatus.isCodecUnmatch())
		{
			return true;
		}

		if(!previousStatus.getAFOutput().equals(currentStatus.getAFOutput()))
		{
			return true;
		}


		return false;
	}

	@Override
	public void updateStatic(DetailedDeviceModel model)
	{
		DetailedStatus deviceStatus = model.getStatus();

		boolean encryptionUnmatch = deviceStatus.isEncryptionUnmatch();
		boolean codecUnmatch = deviceStatus.isCodecUnmatch();
		AFOutput afOutput = deviceStatus.getAFOutput();

		// The check is against the values last applied, not against the previous status, so
		// calling this again with the same status does nothing.
		if(encryptionUnmatch!=oldEncryptionUnmatch || codecUnmatch!=oldCodecUnmatch || !afOutput.equals(oldAFOutput))
		{
			oldEncryptionUnmatch = encryptionUnmatch;
			oldCodecUnmatch = codecUnmatch;
			oldAFOutput = afOutput;

			// Cleared first so that views added for the previous case are not carried into the new
			// one.
			viewBlinker.removeAllViews();

			audioLevelMeterBlock.setVisibility(View.VISIBLE);
			audioLevelMeterView.setVisibility(View.VISIBLE);
			codecUnmatchView.setVisibility(View.INVISIBLE);
			encryptionKeyView.setVisibility(View.INVISIBLE);
			mutingView.setVisibility(View.INVISIBLE);

			if( afOutput.equals(AFOutput.MUTING) || encryptionUnmatch || codecUnmatch )
			{
				// Muting alone: only the muting view is shown and blinks, and the meter stays
				// visible and steady.
				if( afOutput.equals(AFOutput.MUTING) && !encryptionUnmatch && !codecUnmatch )
				{
					mutingView.setVisibility(View.VISIBLE);
					viewBlinker.addView(mutingView);
				}
				else
				{
					// When muting comes with a mismatch, the muting view is shown steady and the
					// meter block blinks. With a mismatch and no muting, both meter views are
					// hidden. Example: muting plus codec mismatch blinks the meter block and the
					// codec view.
					if( afOutput.equals(AFOutput.MUTING) )
					{
						// change view
						mutingView.setVisibility(View.VISIBLE);
						// on Blink
						viewBlinker.addView(audioLevelMeterBlock);	// show / hide AUDIO level meter block
					}
					else
					{
						audioLevelMeterBlock.setVisibility(View.INVISIBLE);	// hide AUDIO level meter block
						audioLevelMeterView.setVisibility(View.INVISIBLE);	// hide AUDIO level meter view
					}

					if( codecUnmatch )
					{
						// change view
						codecUnmatchView.setVisibility(View.VISIBLE);
						// on Blink
						viewBlinker.addView(codecUnmatchView);
					}

					if( encryptionUnmatch )
					{
						// change view
						encryptionKeyView.setVisibility(View.VISIBLE);
						// on Blink

						viewBlinker.addView(encryptionKeyView);
					}
				}
			}

			// The same condition as above. When none holds, the blinker is left empty after
			// removeAllViews and blinking is not started.
			if( afOutput.equals(AFOutput.MUTING) || encryptionUnmatch || codecUnmatch )
			{
				// on Blink
				viewBlinker.addView(null);	// an empty entry is added to the blink views
				viewBlinker.startBlinking();
			}
		}
	}
}
