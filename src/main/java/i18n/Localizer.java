package i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * UI text by English key: translate/localize/get return the translation for the current locale
 * when one is known, else the key itself. format translates the pattern and fills {0}, {1}...
 * The locale-change signal is one Signal under three names (onLocaleChange, onChange,
 * languageEvent).
 */
public final class Localizer {
    public static boolean rtl = false;
    public static final Signal<Event> onLocaleChange = new Signal<>();
    public static final Signal<Event> onChange = onLocaleChange;
    public static final Signal<Event> languageEvent = onLocaleChange;

    /** Known translations of the current locale, key to text. */
    private static final Map<String, String> translations = new HashMap<>();

    private Localizer() {
    }

    public static String findTranslation(String key) {
        return translations.get(key);
    }

    public static String translate(String key) {
        String text = findTranslation(key);
        return text != null ? text : key;
    }

    public static String localize(String key) {
        return translate(key);
    }

    public static String get(String key) {
        return translate(key);
    }

    public static String format(String pattern, Object... args) {
        String text = translate(pattern);
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    /** A label by number: the translation under the key "label_<id>", else that key. */
    public static String label(int id) {
        return translate("label_" + id);
    }

    /** A message by number: the translation under the key "message_<id>", else that key. */
    public static String message(int id) {
        return translate("message_" + id);
    }

    public static String localizeFormat(String pattern, Object arg) {
        return format(pattern, arg);
    }

    public static String acceptLabel() {
        return translate("Accept");
    }

    public static String getAcceptText() {
        return acceptLabel();
    }

    public static String getButtonText() {
        return acceptLabel();
    }

    public static String getSettingsName() {
        return translate("Settings");
    }

    public static String settingsName() {
        return getSettingsName();
    }

    /** The current locale as "language" or "language_COUNTRY". */
    public static String getLocale() {
        Locale l = Locale.getDefault();
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }

    public static String currentLocale() {
        return getLocale();
    }

    /** Lower-case with '_' for '-' ("en-US" gives "en_us"). */
    public static String normalizeLocale(String locale) {
        return locale == null ? null : locale.replace('-', '_').toLowerCase(Locale.ROOT);
    }

    public static String getLocaleId(String locale) {
        return normalizeLocale(locale);
    }

    /** The language part of a locale id ("en_US" gives "en"). */
    public static String toLanguage(String locale) {
        if (locale == null) {
            return null;
        }
        int i = locale.indexOf('_') != -1 ? locale.indexOf('_') : locale.indexOf('-');
        return (i == -1 ? locale : locale.substring(0, i)).toLowerCase(Locale.ROOT);
    }

    public static boolean isRussian() {
        return "ru".equals(toLanguage(getLocale()));
    }

    public static boolean isRussianLocale() {
        return isRussian();
    }

    public static boolean isChina() {
        return "zh".equals(toLanguage(getLocale()));
    }
}
