package prilatia.net.optixapp.persistence;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class PersistenceMigration {

	/**
	 * Moves every value of the old file into the current one, where the current file does not
	 * hold that key yet, then empties the old file; running it again moves nothing.
	 */
	@SuppressWarnings("unchecked")
	public static void migratePrefs(SharedPreferences oldPrefs, SharedPreferences currentPrefs) {
		Map<String, ?> oldValues = oldPrefs.getAll();
		// Nothing to move, so neither file is edited.
		if (oldValues.isEmpty()) {
			return;
		}
		SharedPreferences.Editor editor = currentPrefs.edit();
		for (Map.Entry<String, ?> entry : oldValues.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// A key already in the current file keeps its current value; the old one is dropped.
			if (currentPrefs.contains(key)) {
				continue;
			}
			if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Set) {
				// getAll returns a Set only for string sets, so this cast holds.
				editor.putStringSet(key, (Set<String>) value);
			}
		}
		editor.apply();
		// The old file is cleared even for keys that were skipped, so their old values are lost.
		oldPrefs.edit().clear().apply();
	}
}
