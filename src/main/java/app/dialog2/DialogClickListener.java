/*
 * One click listener does one of four jobs, chosen by the mode given to its constructor. Each mode
 * casts the four untyped slots to different types. Mode 0 applies a track override to a media
 * player and closes its dialog. Mode 1 saves a PIN-lock recovery question and answer, and mode 2
 * opens the video player for a URL. Any other mode adds a host to the ad-block whitelist and
 * reloads the list shown on screen. Callers must fill the slots in the order their mode expects,
 * or the casts in onClick throw ClassCastException.
 */
package app.dialog2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.datepicker.m_2;
import com.google.android.material.textfield.TextInputLayout;

import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForWhiteListActivity;
import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.R;

import analytics.Analytics;

import storage.AdblockEngine;
import storage.AdblockWhitelist;
import adblock.ui.AdBlockWhitelistAdapter;

import app.download5.UnsupportedSiteChecker;
import app.pinlock.PinLockSettingsHolder;
import app.core.AbstractEncoder;
import app.util3.CommonUtils;

import actions.ActionRunner;
import queries.InsertQuery;
import locks.DbLock;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;

import com.google.common.collect.ImmutableList;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 runs the whitelist branch.
     */
    public final int mode;

    /**
     * The meaning and type of each slot depend on mode; onClick casts them on every click.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DialogClickListener(Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0:
                TrackSelectionParametersBuilder trackSelectionParametersBuilder = (TrackSelectionParametersBuilder) first;
                final Player player = (Player) second;
                // If the player lacks this command, nothing changes and the dialog stays open.
                if (player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    // Starting from the player's current parameters keeps every other selection
                    // setting as it is.
                    TrackSelectionParameters.Builder parametersBuilder = player.getTrackSelectionParameters().buildUpon();
                    final TrackRequest overrideRequest = (TrackRequest) fourth;
                    ImmutableList trackIndices = ImmutableList.of(overrideRequest.trackIndices);
                    final TrackGroup track = (TrackGroup) third;
                    // The override replaces any earlier override of the same track type, and
                    // setTrackTypeDisabled(false) turns on the type given by source.track.index
                    // again, so the override takes effect.
                    player.setTrackSelectionParameters(parametersBuilder.setOverrideForType(new TrackSelectionOverride(track, trackIndices)).setTrackTypeDisabled(overrideRequest.source.track.index, false).build());
                    String name = overrideRequest.label;
                    switch(trackSelectionParametersBuilder.mode) {
                        // Only builder mode 0 writes the chosen label into the second entry of its
                        // values array; other modes keep their text.
                        case 0:
                            ((String[]) trackSelectionParametersBuilder.layoutBuilder.params.values)[1] = name;
                            break;
                        default:
                            break;
                    }
                    // The dialog is dismissed only after the new parameters have been applied.
                    trackSelectionParametersBuilder.dialogHolder.dialog.dismiss();
                }
                return;

            case 1:
                final EditText answerEditText = (EditText) first;
                final TextInputLayout answerLayout = (TextInputLayout) second;
                final Spinner questionSpinner = (Spinner) third;
                final DialogInterface dialog = (DialogInterface) fourth;

                final String answer = AbstractEncoder.getTextOrSetError(answerEditText, answerLayout, R.string.pinLockRecoveryQuestionDialogNoAnswerErrorMsg);
                // A null answer means nothing is stored and the dialog stays open, so the user can
                // correct the input.
                if (answer != null) {
                    final int questionIdx = questionSpinner.getSelectedItemPosition();

                    // The spinner position is stored as text, so the third question is saved as
                    // "2".
                    PinLockSettingsHolder.settings.putStringPref("pinLockSelectedRecoveryQuestion", Integer.toString(questionIdx));

                    PinLockSettingsHolder.settings.putStringPref("pinLockRecoveryQuestionAnswer", answer);

                    dialog.dismiss();
                }
                return;

            case 2:
                final TextInputLayout streamUrlInputLayout = (TextInputLayout) first;
                String videoUrl = (String) second;
                final EditText showVideoTitleCheckBox = (EditText) third;
                final Activity hostActivity = (Activity) fourth;

                // Both the URL and the text of the third field are checked, and the URL must also
                // be non-empty and pass isHttps; if any check fails the click does nothing.
                if (!UnsupportedSiteChecker.isUnsupported(streamUrlInputLayout, videoUrl)
                        && !UnsupportedSiteChecker.isUnsupported(streamUrlInputLayout, showVideoTitleCheckBox.getText().toString())
                        && CommonUtils.isNotEmpty(videoUrl)
                        && AbstractEncoder.isHttps(videoUrl)) {

                    final Uri videoUri = Uri.parse(videoUrl);

                    LoudnessEnhancer enhancer = VideoPlayerActivity.loudnessEnhancer;
                    final Intent intent = new Intent(hostActivity, VideoPlayerActivity.class);
                    // With a null MIME type, the player works only from the URI.
                    intent.setDataAndType(videoUri, null);
                    if (CommonUtils.isNotEmpty(null)) {
                        intent.putExtra("MEDIA_TITLE_PARAM", (String) null);
                    }
                    hostActivity.startActivity(intent);
                }
                return;

            default:
                final EditText whitelistHostNameEditText = (EditText) first;
                final TextInputLayout whitelistHostNameInputLayout = (TextInputLayout) second;
                final ActionRunner adBlockSettingsForWhiteListActivityHolder = (ActionRunner) third;
                final DialogInterface dialog2 = (DialogInterface) fourth;

                // After the scheme is stripped, the input is cut down to the host, so "a.b:80/x"
                // becomes "a.b".
                String hostName = AbstractEncoder.stripScheme(whitelistHostNameEditText.getText().toString());

                // keep only the host part: drop port and path
                final int portIndex = hostName.indexOf(':');
                // The port is cut before the path, and both orders end the same way: "a.b/x:1"
                // becomes "a.b/x" and then "a.b".
                if (portIndex != -1) {
                    hostName = hostName.substring(0, portIndex);
                }
                final int pathIndex = hostName.indexOf('/');
                if (pathIndex != -1) {
                    hostName = hostName.substring(0, pathIndex);
                }

                // Empty names, names with a leading or trailing dot and names with no dot at all,
                // such as "localhost", get an error. The dialog stays open in that case.
                if (CommonUtils.isNullOrEmpty(hostName)
                        || hostName.startsWith(".")
                        || hostName.endsWith(".")
                        || !hostName.contains(".")) {
                    whitelistHostNameInputLayout.setError(b_2.H(R.string.adBlockWhiteInvalidHostNameMessage));
                } else {
                    final m_2 adBlockSettingsForWhiteListActivityHolder2 = (m_2) adBlockSettingsForWhiteListActivityHolder.target;

                    if (CommonUtils.isNotEmpty(hostName)) {
                        Analytics.getInstance();

                        AdblockWhitelist adblockWhitelist = AdblockEngine.getWhitelist();
                        // Holding DbLock.lock makes the duplicate check and the add one step for
                        // any other code that takes the same lock.
                        synchronized (DbLock.lock) {
                            // A host that is already listed is skipped, so it never gets a second
                            // list entry or database row.
                            if (!adblockWhitelist.whitelistRaw.contains(hostName)) {
                                adblockWhitelist.whitelistRaw.add(hostName);
                                // The normalized list is rebuilt right after the raw list changes,
                                // so matching sees the new host.
                                adblockWhitelist.rebuildNormalizedWhitelist();

                                final ContentValues cv = new ContentValues();
                                cv.put("hostname", hostName);
                                // The insert is posted to the executor rather than run inline, so
                                // the database write happens later.
                                adblockWhitelist.dbExecutor.post(new InsertQuery("adblock_whitelist", cv));
                            }
                        }
                    }

                    // The adapter reloads its hostnames even when the host was a duplicate, then
                    // refreshes the view.
                    final AdBlockWhitelistAdapter adapter = ((AdBlockSettingsForWhiteListActivity) adBlockSettingsForWhiteListActivityHolder2.b).adapter;
                    adapter.hostnames = AdBlockWhitelistAdapter.loadHostnames();
                    adapter.notifyDataSetChanged();
                    dialog2.dismiss();
                }
                return;
        }
    }
}
