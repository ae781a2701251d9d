package com.dormefen.videoclip.util;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.entity.VideoListModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The watch history: the videos opened, oldest first, kept as a serialized list in the app's
 * files directory. Used from background and main threads, so every method locks the class.
 */
public class VideoListStorage {

    private static File getFile() {
        return new File(VideoclipApplication.getInstance().getFilesDir(), "video_history");
    }

    /**
     * A new list each call; empty when nothing is stored or the file cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static synchronized List<VideoListModel> load() {
        File file = getFile();
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<VideoListModel>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return new ArrayList<>();
        }
    }

    public static synchronized void add(VideoListModel model) {
        List<VideoListModel> list = load();
        list.add(model);
        save(list);
    }

    public static synchronized void save(List<VideoListModel> list) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()))) {
            out.writeObject(new ArrayList<>(list));
        } catch (IOException e) {
            // The history is only a convenience, so a failed write is dropped.
        }
    }

    public static synchronized void clear() {
        getFile().delete();
    }
}
