/*
 * Caches feed data in internal storage using Java serialization, with one private file for each
 * feed kind: my feed, friends, school, class, section and my posts. Each writer replaces its file
 * with a serialized FeedData, and the matching reader deserializes it back. FeedData and
 * everything it references must therefore be Serializable. deleteFeed clears all six caches by
 * overwriting each file with a serialized null.
 */
package com.quavodor.school.dashboard.feed;

import android.content.Context;

import com.quavodor.school.modules.feed.model.data.FeedData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ReadWriteObjects {

//    My Feed
    public static void writeMyFeed(FeedData feedData, Context context) {
        try {
            System.out.println("feed_object_write");
            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("myFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(feedData);
            outputStream.close();

        } catch (IOException  e) {
            System.out.println("feed_object_write_error=="+e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or unreadable, holds an object of another class, or
     * was cleared by deleteFeed. The broad catch turns every such failure into null.
     */
    public static FeedData getMyFeed(Context context) {
        ObjectInputStream inputStream = null;
        FeedData feedData;
        try {
            // Before the first write there is no file, so openFileInput throws
            // FileNotFoundException and the method returns null.
            inputStream = new ObjectInputStream(context.openFileInput("myFeed.ser"));
            feedData = (FeedData) inputStream.readObject();
            inputStream.close();
            return feedData;
        } catch (Exception  e){
            return null;
        }

    }

    //    Friends Feed
    public static void writeFriendsFeed(FeedData feedData, Context context) {
        try {
            System.out.println("feed_object_write");
            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("friendsFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(feedData);
            outputStream.close();

        } catch (IOException  e) {
            System.out.println("feed_object_write_error=="+e);
            e.printStackTrace();
        }
    }

    /**
     * Any exception while opening, reading or casting friendsFeed.ser yields null, so callers must
     * treat null as "no cached feed".
     */
    public static FeedData getFriendsFeed(Context context) {
        ObjectInputStream inputStream = null;
        FeedData feedData;
        try {
            inputStream = new ObjectInputStream(context.openFileInput("friendsFeed.ser"));
            feedData = (FeedData) inputStream.readObject();
            inputStream.close();
            return feedData;
        } catch (Exception  e){
            return null;
        }

    }

    //    School Feed
    public static void writeSchoolFeed(FeedData feedData, Context context) {
        try {
            System.out.println("feed_object_write");
            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("schoolFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(feedData);
            outputStream.close();

        } catch (IOException  e) {
            System.out.println("feed_object_write_error=="+e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when schoolFeed.ser is absent or holds a non-FeedData object; a cleared file
     * deserializes to null as well.
     */
    public static FeedData getSchoolFeed(Context context) {
        ObjectInputStream inputStream = null;
        FeedData feedData;
        try {
            inputStream = new ObjectInputStream(context.openFileInput("schoolFeed.ser"));
            feedData = (FeedData) inputStream.readObject();
            inputStream.close();
            return feedData;
        } catch (Exception  e){
            return null;
        }

    }

    //    Class Feed
    public static void writeClassFeed(FeedData feedData, Context context) {
        try {
            System.out.println("feed_object_write");
            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("classFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(feedData);
            outputStream.close();

        } catch (IOException  e) {
            System.out.println("feed_object_write_error=="+e);
            e.printStackTrace();
        }
    }

    /**
     * Reads classFeed.ser. The cast throws ClassCastException on a foreign object, which the catch
     * turns into null.
     */
    public static FeedData getClassFeed(Context context) {
        ObjectInputStream inputStream = null;
        FeedData feedData;
        try {
            inputStream = new ObjectInputStream(context.openFileInput("classFeed.ser"));
            feedData = (FeedData) inputStream.readObject();
            inputStream.close();
            return feedData;
        } catch (Exception  e){
            return null;
        }

    }

//    My Section Feed
    public static void writeMySectionFeed(FeedData feedData, Context context) {
        try {
            System.out.println("feed_object_write");
            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("sectionFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(feedData);
            outputStream.close();

        } catch (IOException  e) {
            System.out.println("feed_object_write_error=="+e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing, unreadable or cleared sectionFeed.ser.
     */
    public static FeedData getMySectionFeed(Context context) {
        ObjectInputStream inputStream = null;
        FeedData feedData;
        try {
            inputStream = new ObjectInputStream(context.openFileInput("sectionFeed.ser"));
            feedData = (FeedData) inputStream.readObject();
            inputStream.close();
            return feedData;
        } catch (Exception  e){
            return null;
        }

    }

    //    My Post
    public static void writeMyPost(FeedData feedData, Context context) {
        try {
            System.out.println("feed_object_write");
            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("myPost.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(feedData);
            outputStream.close();

        } catch (IOException  e) {
            System.out.println("feed_object_write_error=="+e);
            e.printStackTrace();
        }
    }

    /**
     * Reads myPost.ser back, returning null on any failure or after deleteFeed.
     */
    public static FeedData getMyPost(Context context) {
        ObjectInputStream inputStream = null;
        FeedData feedData;
        try {
            inputStream = new ObjectInputStream(context.openFileInput("myPost.ser"));
            feedData = (FeedData) inputStream.readObject();
            inputStream.close();
            return feedData;
        } catch (Exception  e){
            return null;
        }

    }

//    Clear all the stored feeds
    public static void deleteFeed(Context context) {
        try {
            System.out.println("feed_object_write");

            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("myFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(null);
            outputStream.close();

            outputStream = new ObjectOutputStream(context.openFileOutput("friendsFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(null);
            outputStream.close();

            outputStream = new ObjectOutputStream(context.openFileOutput("schoolFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(null);
            outputStream.close();

            outputStream = new ObjectOutputStream(context.openFileOutput("classFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(null);
            outputStream.close();

            outputStream = new ObjectOutputStream(context.openFileOutput("sectionFeed.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(null);
            outputStream.close();

            outputStream = new ObjectOutputStream(context.openFileOutput("myPost.ser", Context.MODE_PRIVATE));
            outputStream.writeObject(null);
            outputStream.close();

        } catch (IOException  e) {
            System.out.println("feed_object_write_error=="+e);
            e.printStackTrace();
        }
    }
}
