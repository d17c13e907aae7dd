/*
 * Stand-in for the native engine library "elnevia" behind com.elnevia.Engine, which is not to be
 * had. It does the engine's work for real, from the data the app ships (w3w-data.zip):
 *
 * - The world is cut into rows of about 3 m from pole to pole. Rows are grouped in bands of
 *   BAND_ROWS; within a band every row has the same number of columns, so that its squares are
 *   about 3 m wide at the band's middle latitude. Squares are numbered band by band, row by row,
 *   west to east.
 * - Each language's data gives onsets, vowels and endings; a word is onset, vowel, onset, vowel,
 *   ending, which gives enough words that three of them name every square. A square's number is
 *   mixed by a permutation of the address space that each language's code picks, then written
 *   as three words. So neighbouring squares get unrelated addresses, and each language its own.
 * - places.txt lists places with their position and country code; the nearest place and the
 *   country are those of the nearest entry within a set distance.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define ROWS 6679200LL                 /* 180 degrees in rows of about 3 m */
#define COLS_AT_EQUATOR (2 * ROWS)      /* 360 degrees at the equator */
#define BAND_ROWS 1200LL
#define BANDS (ROWS / BAND_ROWS)
#define MAX_PARTS 32
#define MAX_PART_BYTES 8
#define MAX_LANGUAGES 16
#define MAX_PLACES 256
#define MAX_GRID_LINES 2000
#define PLACE_RADIUS_M 25000.0
#define COUNTRY_RADIUS_M 500000.0
#define EARTH_RADIUS_M 6371008.8
#define UNKNOWN_REGION "Unknown Region"

typedef unsigned __int128 u128;
typedef unsigned long long u64;

typedef struct {
    int count;
    char text[MAX_PARTS][MAX_PART_BYTES];
} Parts;

typedef struct {
    char code[64];
    Parts onsets, vowels, endings;
    u64 words;      /* words in the language */
    u128 space;     /* words cubed: every address */
    u128 mix;       /* odd multiplier, prime to words */
    u128 unmix;     /* its inverse modulo space */
    u128 offset;
} Language;

typedef struct {
    char name[64];
    char country[8];
    double lat, lng;
} Place;

static Language languages[MAX_LANGUAGES];
static int language_count;
static int current_language = -1;
static Place places[MAX_PLACES];
static int place_count;
static long long cols_of_band[BANDS];
static u64 first_square_of_band[BANDS + 1];

static void throw_named(JNIEnv *env, const char *class_name, const char *message) {
    if (!(*env)->ExceptionCheck(env)) {
        jclass type = (*env)->FindClass(env, class_name);
        if (type != NULL) {
            (*env)->ThrowNew(env, type, message);
        }
    }
}

static void throw_w3w(JNIEnv *env, const char *message) {
    throw_named(env, "com/elnevia/exception/W3wException", message);
}

static void throw_file(JNIEnv *env, const char *message) {
    throw_named(env, "com/elnevia/exception/W3wFileException", message);
}

/* ---- the grid ---- */

static const double LAT_STEP = 180.0 / ROWS;

static void build_bands(void) {
    u64 first = 0;
    for (long long band = 0; band < BANDS; band++) {
        double middle = -90.0 + (band * BAND_ROWS + BAND_ROWS / 2.0) * LAT_STEP;
        long long cols = (long long) floor(COLS_AT_EQUATOR * cos(middle * M_PI / 180.0));
        cols_of_band[band] = cols < 1 ? 1 : cols;
        first_square_of_band[band] = first;
        first += (u64) cols_of_band[band] * BAND_ROWS;
    }
    first_square_of_band[BANDS] = first;
}

static double lng_step(long long band) {
    return 360.0 / cols_of_band[band];
}

static long long row_of(double lat) {
    long long row = (long long) floor((lat + 90.0) / LAT_STEP);
    return row < 0 ? 0 : (row >= ROWS ? ROWS - 1 : row);
}

static double wrap_lng(double lng) {
    double wrapped = fmod(lng + 180.0, 360.0);
    return (wrapped < 0 ? wrapped + 360.0 : wrapped) - 180.0;
}

static long long col_of(long long band, double lng) {
    long long col = (long long) floor((wrap_lng(lng) + 180.0) / lng_step(band));
    return col < 0 ? 0 : (col >= cols_of_band[band] ? cols_of_band[band] - 1 : col);
}

static u64 square_of(double lat, double lng) {
    long long row = row_of(lat), band = row / BAND_ROWS;
    return first_square_of_band[band] + (u64) (row - band * BAND_ROWS) * cols_of_band[band]
           + (u64) col_of(band, lng);
}

/* The south-west corner and the size of a square. */
static void square_bounds(u64 square, double *south, double *west, double *height, double *width) {
    long long low = 0, high = BANDS - 1;
    while (low < high) {
        long long middle = (low + high + 1) / 2;
        if (first_square_of_band[middle] <= square) low = middle; else high = middle - 1;
    }
    u64 inside = square - first_square_of_band[low];
    long long row = low * BAND_ROWS + (long long) (inside / (u64) cols_of_band[low]);
    long long col = (long long) (inside % (u64) cols_of_band[low]);
    *south = -90.0 + row * LAT_STEP;
    *height = LAT_STEP;
    *width = lng_step(low);
    *west = -180.0 + col * *width;
}

/* ---- the data ---- */

static int read_parts(const char *line, const char *key, Parts *parts) {
    size_t key_length = strlen(key);
    if (strncmp(line, key, key_length) != 0 || line[key_length] != ' ') return 0;
    parts->count = 0;
    char copy[1024];
    snprintf(copy, sizeof copy, "%s", line + key_length);
    for (char *token = strtok(copy, " \t\r\n"); token != NULL; token = strtok(NULL, " \t\r\n")) {
        if (parts->count == MAX_PARTS || strlen(token) >= MAX_PART_BYTES) return -1;
        snprintf(parts->text[parts->count++], MAX_PART_BYTES, "%s", strcmp(token, "-") == 0 ? "" : token);
    }
    return parts->count > 0 ? 1 : -1;
}

static u128 inverse(u128 value, u128 modulus) {
    /* Extended Euclid on signed 128-bit values. */
    __int128 t = 0, new_t = 1, r = (__int128) modulus, new_r = (__int128) value;
    while (new_r != 0) {
        __int128 q = r / new_r, tmp;
        tmp = t - q * new_t; t = new_t; new_t = tmp;
        tmp = r - q * new_r; r = new_r; new_r = tmp;
    }
    return (u128) (t < 0 ? t + (__int128) modulus : t);
}

static u64 gcd(u64 a, u64 b) {
    while (b != 0) { u64 t = a % b; a = b; b = t; }
    return a;
}

static void pick_permutation(Language *language) {
    u64 hash = 1469598103934665603ULL;
    for (const char *c = language->code; *c; c++) hash = (hash ^ (unsigned char) *c) * 1099511628211ULL;
    u64 mix = (hash % (u64) language->space) | 1;
    while (gcd(mix, language->words) != 1) mix += 2;
    language->mix = mix % language->space;
    language->unmix = inverse(language->mix, language->space);
    language->offset = (u128) ((hash >> 17) * 2654435761ULL) % language->space;
}

static int load_language(const char *dir, const char *code, Language *language) {
    char path[4096], line[1024];
    snprintf(path, sizeof path, "%s/%s.txt", dir, code);
    FILE *file = fopen(path, "r");
    if (file == NULL) return 0;
    memset(language, 0, sizeof *language);
    snprintf(language->code, sizeof language->code, "%s", code);
    int found = 0;
    while (fgets(line, sizeof line, file) != NULL) {
        int result = 0;
        if (line[0] == '#') continue;
        if ((result = read_parts(line, "onsets", &language->onsets)) == 0
            && (result = read_parts(line, "vowels", &language->vowels)) == 0) {
            result = read_parts(line, "endings", &language->endings);
        }
        if (result < 0) { fclose(file); return 0; }
        found += result;
    }
    fclose(file);
    if (found != 3) return 0;
    language->words = (u64) language->onsets.count * language->vowels.count * language->onsets.count
                      * language->vowels.count * language->endings.count;
    language->space = (u128) language->words * language->words * language->words;
    if (language->space < first_square_of_band[BANDS]) return 0;
    pick_permutation(language);
    return 1;
}

static int load_places(const char *dir) {
    char path[4096], line[512];
    snprintf(path, sizeof path, "%s/places.txt", dir);
    FILE *file = fopen(path, "r");
    if (file == NULL) return 0;
    place_count = 0;
    while (fgets(line, sizeof line, file) != NULL && place_count < MAX_PLACES) {
        Place *place = &places[place_count];
        if (line[0] != '#' && sscanf(line, "%63[^\t]\t%lf\t%lf\t%7s", place->name, &place->lat, &place->lng,
                                     place->country) == 4) {
            place_count++;
        }
    }
    fclose(file);
    return 1;
}

/* The loaded language of that code, or -1 with W3wException thrown. */
static int find_language(JNIEnv *env, jstring code) {
    const char *name = (*env)->GetStringUTFChars(env, code, NULL);
    int found = -1;
    for (int i = 0; i < language_count; i++) {
        if (strcmp(languages[i].code, name) == 0) found = i;
    }
    (*env)->ReleaseStringUTFChars(env, code, name);
    if (found < 0) throw_w3w(env, "The data has no such language");
    return found;
}

/* ---- words ---- */

static void append_word(const Language *language, u64 index, char *out, size_t size) {
    int ending = (int) (index % language->endings.count); index /= language->endings.count;
    int vowel2 = (int) (index % language->vowels.count); index /= language->vowels.count;
    int onset2 = (int) (index % language->onsets.count); index /= language->onsets.count;
    int vowel1 = (int) (index % language->vowels.count); index /= language->vowels.count;
    int onset1 = (int) index;
    size_t used = strlen(out);
    snprintf(out + used, size - used, "%s%s%s%s%s", language->onsets.text[onset1], language->vowels.text[vowel1],
             language->onsets.text[onset2], language->vowels.text[vowel2], language->endings.text[ending]);
}

/* Counts the ways the word splits into the language's parts; *index gets the last one found. */
static int split_word(const Language *language, const char *word, int part, u64 sofar, u64 *index) {
    static const int ORDER[5] = {0, 1, 0, 1, 2};
    if (part == 5) {
        if (*word != '\0') return 0;
        *index = sofar;
        return 1;
    }
    const Parts *parts = ORDER[part] == 0 ? &language->onsets : ORDER[part] == 1 ? &language->vowels : &language->endings;
    int ways = 0;
    for (int i = 0; i < parts->count; i++) {
        size_t length = strlen(parts->text[i]);
        if (strncmp(word, parts->text[i], length) == 0) {
            ways += split_word(language, word + length, part + 1, sofar * parts->count + i, index);
        }
    }
    return ways;
}

/* The square an address names in a language, or -1. */
static long long parse_address(const Language *language, const char *address) {
    char copy[256];
    snprintf(copy, sizeof copy, "%s", address);
    char *save = NULL, *word = strtok_r(copy, ".", &save);
    u128 number = 0;
    int words = 0;
    for (; word != NULL; word = strtok_r(NULL, ".", &save), words++) {
        u64 index;
        if (words == 3 || split_word(language, word, 0, 0, &index) != 1) return -1;
        number = number * language->words + index;
    }
    if (words != 3) return -1;
    u128 square = ((number + language->space - language->offset) % language->space) * language->unmix % language->space;
    return square < first_square_of_band[BANDS] ? (long long) square : -1;
}

/* ---- Java objects ---- */

static jobject new_coordinates(JNIEnv *env, double lat, double lng) {
    jclass type = (*env)->FindClass(env, "com/elnevia/model/Coordinates");
    if (type == NULL) return NULL;
    return (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "(DD)V"), lat, lng);
}

static jobject new_pair(JNIEnv *env, const char *class_name, jobject first, jobject second) {
    if (first == NULL || second == NULL) return NULL;
    jclass type = (*env)->FindClass(env, class_name);
    if (type == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, type, "<init>",
                                         "(Lcom/elnevia/model/Coordinates;Lcom/elnevia/model/Coordinates;)V");
    return (*env)->NewObject(env, type, init, first, second);
}

static int read_coordinates(JNIEnv *env, jobject coordinates, double *lat, double *lng) {
    if (coordinates == NULL) {
        throw_named(env, "com/elnevia/exception/W3wInvalidArgumentException", "No coordinates");
        return 0;
    }
    jclass type = (*env)->GetObjectClass(env, coordinates);
    *lat = (*env)->GetDoubleField(env, coordinates, (*env)->GetFieldID(env, type, "lat", "D"));
    *lng = (*env)->GetDoubleField(env, coordinates, (*env)->GetFieldID(env, type, "lng", "D"));
    return 1;
}

static jobject new_list(JNIEnv *env, jmethodID *add) {
    jclass type = (*env)->FindClass(env, "java/util/ArrayList");
    *add = (*env)->GetMethodID(env, type, "add", "(Ljava/lang/Object;)Z");
    return (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
}

static int require_loaded(JNIEnv *env) {
    if (current_language < 0) throw_w3w(env, "The SDK is not loaded");
    return current_language >= 0;
}

/* ---- the native methods of com.elnevia.Engine ---- */

/* The data is read aside and taken on only when it and the language are good. */
JNIEXPORT void JNICALL Java_com_elnevia_Engine_loadSDK(JNIEnv *env, jobject self, jstring data_dir, jstring code) {
    static Language loaded[MAX_LANGUAGES];
    if (data_dir == NULL) {
        throw_file(env, "No data folder");
        return;
    }
    build_bands();
    const char *dir = (*env)->GetStringUTFChars(env, data_dir, NULL);
    char list_path[4096], line[64];
    snprintf(list_path, sizeof list_path, "%s/languages", dir);
    FILE *list = fopen(list_path, "r");
    int count = 0, ok = list != NULL;
    while (ok && fgets(line, sizeof line, list) != NULL) {
        line[strcspn(line, " \t\r\n")] = '\0';
        if (line[0] != '\0') {
            ok = count < MAX_LANGUAGES && load_language(dir, line, &loaded[count++]);
        }
    }
    if (list != NULL) fclose(list);
    const char *language = (*env)->GetStringUTFChars(env, code, NULL);
    int found = -1;
    for (int i = 0; ok && i < count; i++) {
        if (strcmp(loaded[i].code, language) == 0) found = i;
    }
    (*env)->ReleaseStringUTFChars(env, code, language);
    if (ok && found < 0) {
        (*env)->ReleaseStringUTFChars(env, data_dir, dir);
        throw_w3w(env, "The data has no such language");
        return;
    }
    ok = ok && load_places(dir);
    (*env)->ReleaseStringUTFChars(env, data_dir, dir);
    if (!ok) {
        throw_file(env, "The data folder is missing or damaged");
        return;
    }
    memcpy(languages, loaded, sizeof loaded);
    language_count = count;
    current_language = found;
}

JNIEXPORT void JNICALL Java_com_elnevia_Engine_loadLanguage(JNIEnv *env, jobject self, jstring code) {
    if (!require_loaded(env)) return;
    int found = find_language(env, code);
    if (found >= 0) current_language = found;
}

JNIEXPORT jobject JNICALL Java_com_elnevia_Engine_getAvailableLanguages(JNIEnv *env, jobject self) {
    jmethodID add;
    jobject list = new_list(env, &add);
    for (int i = 0; i < language_count; i++) {
        (*env)->CallBooleanMethod(env, list, add, (*env)->NewStringUTF(env, languages[i].code));
    }
    return list;
}

JNIEXPORT jstring JNICALL Java_com_elnevia_Engine_convertTo3wa(JNIEnv *env, jobject self, jobject coordinates,
                                                              jstring code) {
    double lat, lng;
    if (!require_loaded(env) || !read_coordinates(env, coordinates, &lat, &lng)) return NULL;
    int found = find_language(env, code);
    if (found < 0) return NULL;
    const Language *language = &languages[found];
    u128 number = ((u128) square_of(lat, lng) * language->mix + language->offset) % language->space;
    u64 third = (u64) (number % language->words), second = (u64) (number / language->words % language->words);
    u64 first = (u64) (number / language->words / language->words);
    char address[256] = "";
    append_word(language, first, address, sizeof address);
    strcat(address, ".");
    append_word(language, second, address, sizeof address);
    strcat(address, ".");
    append_word(language, third, address, sizeof address);
    return (*env)->NewStringUTF(env, address);
}

JNIEXPORT jobject JNICALL Java_com_elnevia_Engine_convertToCoordinates(JNIEnv *env, jobject self, jstring address) {
    if (!require_loaded(env)) return NULL;
    if (address == NULL) {
        throw_named(env, "com/elnevia/exception/W3wInvalidArgumentException", "No address");
        return NULL;
    }
    const char *text = (*env)->GetStringUTFChars(env, address, NULL);
    long long square = -1;
    /* Word sets of different languages don't overlap; the loaded language is tried first. */
    for (int i = -1; i < language_count && square < 0; i++) {
        int which = i < 0 ? current_language : i;
        if (i < 0 || which != current_language) square = parse_address(&languages[which], text);
    }
    (*env)->ReleaseStringUTFChars(env, address, text);
    if (square < 0) {
        throw_w3w(env, "The address names no square");
        return NULL;
    }
    double south, west, height, width;
    square_bounds((u64) square, &south, &west, &height, &width);
    return new_coordinates(env, south + height / 2, west + width / 2);
}

JNIEXPORT jobject JNICALL Java_com_elnevia_Engine_gridSquare(JNIEnv *env, jobject self, jobject coordinates) {
    double lat, lng, south, west, height, width;
    if (!require_loaded(env) || !read_coordinates(env, coordinates, &lat, &lng)) return NULL;
    square_bounds(square_of(lat, lng), &south, &west, &height, &width);
    return new_pair(env, "com/elnevia/model/BoundingBox", new_coordinates(env, south, west),
                    new_coordinates(env, south + height, west + width));
}

static jboolean add_line(JNIEnv *env, jobject list, jmethodID add, double lat1, double lng1, double lat2, double lng2) {
    jobject line = new_pair(env, "com/elnevia/model/GridLine", new_coordinates(env, lat1, lng1),
                            new_coordinates(env, lat2, lng2));
    return line != NULL && (*env)->CallBooleanMethod(env, list, add, line);
}

/*
 * The squares' edges that cross the box: first the lines of latitude from south to north, then
 * the lines of longitude of each band from west to east.
 */
JNIEXPORT jobject JNICALL Java_com_elnevia_Engine_gridSection(JNIEnv *env, jobject self, jobject box) {
    if (!require_loaded(env)) return NULL;
    if (box == NULL) {
        throw_named(env, "com/elnevia/exception/W3wInvalidArgumentException", "No box");
        return NULL;
    }
    jclass type = (*env)->GetObjectClass(env, box);
    const char *signature = "Lcom/elnevia/model/Coordinates;";
    double south, west, north, east;
    if (!read_coordinates(env, (*env)->GetObjectField(env, box, (*env)->GetFieldID(env, type, "sw", signature)), &south, &west)
        || !read_coordinates(env, (*env)->GetObjectField(env, box, (*env)->GetFieldID(env, type, "ne", signature)), &north, &east)) {
        return NULL;
    }
    if (east - west > 360.0) {
        throw_w3w(env, "The box is too large");
        return NULL;
    }
    long long first_row = (long long) ceil((south + 90.0) / LAT_STEP), last_row = (long long) floor((north + 90.0) / LAT_STEP);
    long long first_band = row_of(south) / BAND_ROWS, last_band = row_of(north) / BAND_ROWS;
    if (last_row - first_row >= MAX_GRID_LINES || (east - west) / lng_step(first_band) >= MAX_GRID_LINES
        || (east - west) / lng_step(last_band) >= MAX_GRID_LINES) {
        throw_w3w(env, "The box is too large");
        return NULL;
    }
    jmethodID add;
    jobject list = new_list(env, &add);
    for (long long row = first_row; row <= last_row; row++) {
        double lat = -90.0 + row * LAT_STEP;
        if (!add_line(env, list, add, lat, west, lat, east)) return NULL;
    }
    for (long long band = first_band; band <= last_band; band++) {
        double low = fmax(south, -90.0 + band * BAND_ROWS * LAT_STEP);
        double high = fmin(north, -90.0 + (band + 1) * BAND_ROWS * LAT_STEP);
        double step = lng_step(band);
        for (long long col = (long long) ceil((west + 180.0) / step); col <= (long long) floor((east + 180.0) / step); col++) {
            double lng = -180.0 + col * step;
            if (!add_line(env, list, add, low, lng, high, lng)) return NULL;
        }
    }
    return list;
}

static double distance_m(double lat1, double lng1, double lat2, double lng2) {
    double p1 = lat1 * M_PI / 180.0, p2 = lat2 * M_PI / 180.0;
    double dp = p2 - p1, dl = (lng2 - lng1) * M_PI / 180.0;
    double a = sin(dp / 2) * sin(dp / 2) + cos(p1) * cos(p2) * sin(dl / 2) * sin(dl / 2);
    return 2 * EARTH_RADIUS_M * atan2(sqrt(a), sqrt(1 - a));
}

/* The nearest place within the radius, or NULL. */
static const Place *nearest(double lat, double lng, double radius) {
    const Place *best = NULL;
    double best_distance = radius;
    for (int i = 0; i < place_count; i++) {
        double distance = distance_m(lat, lng, places[i].lat, places[i].lng);
        if (distance <= best_distance) {
            best = &places[i];
            best_distance = distance;
        }
    }
    return best;
}

JNIEXPORT jstring JNICALL Java_com_elnevia_Engine_nearestPlace(JNIEnv *env, jobject self, jobject coordinates,
                                                              jstring code) {
    double lat, lng;
    if (!require_loaded(env) || !read_coordinates(env, coordinates, &lat, &lng)) return NULL;
    int found = find_language(env, code);
    if (found < 0) return NULL;
    const Place *place = nearest(lat, lng, PLACE_RADIUS_M);
    return place == NULL ? NULL : (*env)->NewStringUTF(env, place->name);
}

JNIEXPORT jstring JNICALL Java_com_elnevia_Engine_countryCode(JNIEnv *env, jobject self, jobject coordinates) {
    double lat, lng;
    if (!require_loaded(env) || !read_coordinates(env, coordinates, &lat, &lng)) return NULL;
    const Place *place = nearest(lat, lng, COUNTRY_RADIUS_M);
    return (*env)->NewStringUTF(env, place == NULL ? UNKNOWN_REGION : place->country);
}
