/*
 * Stand-in for the IM library's Parcel helpers, as the app's custom messages use them.
 */
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {

    public static void writeToParcel(Parcel out, Object value) {
        out.writeValue(value);
    }

    public static String readFromParcel(Parcel in) {
        return (String) in.readValue(null);
    }

    public static int readIntFromParcel(Parcel in) {
        return (Integer) in.readValue(null);
    }

    public static double readDoubleFromParcel(Parcel in) {
        return (Double) in.readValue(null);
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return cls.cast(in.readValue(cls.getClassLoader()));
    }
}
