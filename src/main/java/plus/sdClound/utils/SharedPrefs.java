package plus.sdClound.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's preferences (keys in {@link plus.sdClound.app.AppConstants}), in one preferences file.
 *
 * <p>Lists of numbers (the gesture pattern, written by GestureActivity as an int[] and by the web
 * pages as a JSON list of numbers or digit strings) are stored as one comma-separated text
 * ("0,1,2,5"): getString gives that text, getObject gives it back as an int[], getList as a list.
 */
public class SharedPrefs {

    public static final String FILE_NAME = "sdClound_prefs";

    private final SharedPreferences prefs;

    public SharedPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        Object value = prefs.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
    }

    /** A boolean that is false when unset. */
    public boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public int getInt(String key, int defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The stored value; a stored list of numbers comes back as an int[]. Null when unset. */
    public Object getObject(String key) {
        Object value = prefs.getAll().get(key);
        if (value instanceof String) {
            int[] numbers = toIntArray((String) value);
            if (numbers != null) {
                return numbers;
            }
        }
        return value;
    }

    /** The parts of a stored list; empty when unset. */
    public List<String> getList(String key) {
        String text = getString(key, "");
        return text.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(text.split(",")));
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putIntArray(String key, int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append(text.length() == 0 ? "" : ",").append(value);
        }
        putString(key, text.toString());
    }

    /** Numbers (Gson gives Doubles) and digit strings are stored as whole numbers. */
    public void putList(String key, List<?> values) {
        int[] numbers = new int[values.size()];
        for (int i = 0; i < numbers.length; i++) {
            Object value = values.get(i);
            numbers[i] = value instanceof Number ? ((Number) value).intValue()
                    : (int) Double.parseDouble(String.valueOf(value).trim());
        }
        putIntArray(key, numbers);
    }

    /** Stores a String, Boolean, Integer, Long, Float, int[] or List under its own type; anything else as text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof int[]) {
            putIntArray(key, (int[]) value);
            return;
        } else if (value instanceof List) {
            putList(key, (List<?>) value);
            return;
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    private static int[] toIntArray(String text) {
        if (!text.matches("-?\\d+(,-?\\d+)*")) {
            return null;
        }
        String[] parts = text.split(",");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }
}
