/*
 * Joins strings in order: the three-part form uses +, and the five-part form uses one
 * StringBuilder seeded with the first part.
 */
package app.util.helpers;

/** The app's string helpers. */
public abstract class CommonHelpers {

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }
}
