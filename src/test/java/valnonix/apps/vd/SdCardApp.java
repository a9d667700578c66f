package valnonix.apps.vd;

import java.io.File;

/** A device with an SD card: the app has a files directory on a second storage volume. */
public class SdCardApp extends NewProcessApp {

    @Override
    public File[] getExternalFilesDirs(String type) {
        File primary = getExternalFilesDir(type);
        String path = primary.getPath();
        File volumes = new File(path.substring(0, path.indexOf("/Android/data/"))).getParentFile();
        File card = new File(volumes, "card/Android/data/" + getPackageName() + "/files");
        card.mkdirs();
        return new File[] {primary, card};
    }
}
