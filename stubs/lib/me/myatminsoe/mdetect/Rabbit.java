// A plain stand-in for Rabbit (the Unicode/Zawgyi converter shipped with mDetect). It carries no conversion
// tables: both converters return their input unchanged (the stand-in device is Unicode, see MDetect).
package me.myatminsoe.mdetect;

public final class Rabbit {

    private Rabbit() {
    }

    public static String uni2zg(String input) {
        return input;
    }

    public static String zg2uni(String input) {
        return input;
    }
}
