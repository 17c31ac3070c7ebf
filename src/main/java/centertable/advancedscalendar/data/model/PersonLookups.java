/*
 * Holds the two person-related enums, each pairing a constant with an integer id used for storage.
 * fromValue maps a stored id back to its constant. toString(Context) finds a localized label by
 * using the id as an index into a string-array resource, so each array must list its labels in id
 * order.
 */
package centertable.advancedscalendar.data.model;

import android.content.Context;
import android.util.Log;

import centertable.advancedscalendar.R;

public class PersonLookups {

    /**
     * The private constructor leaves the class as nothing more than a container for the nested
     * enums.
     */
    private PersonLookups() {}

    public enum RelationshipType {
        OTHER(0), LOVER(1), FRIEND(2), STRANGER(3), SPOUSE(4);

        private final int id;
        RelationshipType(int id) { this.id = id; }

        /**
         * Scans the constants in order and returns null, rather than throwing, for an unknown id
         * such as 7.
         */
        public static RelationshipType fromValue(int value) {
            for (RelationshipType t : RelationshipType.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return null;
        }

        public int getValue() { return id; }

        public String toString(Context ctx) {
            String relationship = "";
            try {
                // The id is the array index, so FRIEND (2) reads element 2 of relationship_types.
                relationship = ctx.getResources().getStringArray(R.array.relationship_types)[this.getValue()];
            } catch (ArrayIndexOutOfBoundsException e) {
                relationship = "";
                Log.e("RELATIONSHIP", "Cannot found the string of given relationship type" +
                        "with the number: " + String.valueOf(this.getValue()));
            } catch (Exception e) {
                // Any other failure, such as a null context, is also logged, and the label stays
                // empty.
                Log.e("RELATIONSHIP", "Cannot found the string of given relationship type, " +
                        "exception: " + e.toString());
            }
            return relationship;
        }
    }

    public enum Gender {
        NONE(0), MALE(1), FEMALE(2);

        private final int id;
        Gender(int id) { this.id = id; }

        public int getValue() { return id; }

        public static Gender fromValue(int value) {
            for (Gender t :Gender.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return null;
        }

        public String toString(Context ctx) {
            String gender = "";
            try {
                // Indexed by id, so MALE (1) reads element 1 of genders.
                gender = ctx.getResources().getStringArray(R.array.genders)[this.getValue()];
            } catch (ArrayIndexOutOfBoundsException e) {
                gender = "";
                Log.e("GENDER", "Cannot found the string of given gender type" +
                        "with the number: " + String.valueOf(this.getValue()));
            } catch (Exception e) {
                Log.e("GENDER", "Cannot found the string of given gender type, " +
                        "exception: " + e.toString());
            }
            return gender;
        }
    }
}
