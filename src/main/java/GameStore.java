import javax.microedition.rms.RecordStore;

/**
 * Reads and writes the numbered records of the record store. Records 1 to 8, 18 to 21 and 31 hold
 * one number each as text, 9 to 16 byte and short arrays, and 28 to 30 flags. The members that take
 * the store's name open it into recordStore and leave it open; writeRecord writes through the store
 * that is open already. Errors are printed; a number that cannot be read is 0.
 */
final class GameStore {

    /**
     * The store opened last by writeBytes or readBytes. writeRecord writes through it, so a store
     * must have been opened by name first.
     */
    static RecordStore recordStore;

    /**
     * The text goes in as bytes of the platform's default encoding. readNumber decodes with that
     * same encoding.
     */
    static void writeRecord(String value, int n, boolean add) {
        put(value.getBytes(), n, add);
    }

    /**
     * With add set the data goes into a new record, which is record n when the records are added
     * in order; otherwise record n is replaced.
     */
    private static void put(byte[] data, int n, boolean add) {
        try {
            if (add) {
                // n is not used here, because the store picks the new record's id itself. Adding
                // records in order from an empty store gives ids 1, 2, 3 and so on.
                recordStore.addRecord(data, 0, data.length);
            } else {
                // Only a record that already exists can be replaced. The tests expect 32 records
                // from the first start, and replacing keeps that count.
                recordStore.setRecord(n, data, 0, data.length);
            }
        } catch (Exception e) {
            // A failed write is only printed. The caller never learns of it.
            System.out.println("in store write " + n + " : " + e);
        }
    }

    static void writeBytes(byte[] data, String name, int n, boolean add) {
        try {
            // Passing true creates the store if it does not exist yet.
            recordStore = RecordStore.openRecordStore(name, true);
            put(data, n, add);
        } catch (Exception e) {
            System.out.println("in store open " + name + " : " + e);
        }
    }

    static byte[] readBytes(String name, int n) {
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            return recordStore.getRecord(n);
        } catch (Exception e) {
            System.out.println("in store read " + n + " : " + e);
            // A missing store or record gives null. readNumber turns that into 0.
            return null;
        }
    }

    /**
     * Each short takes two bytes, high byte first. The kind the callers pass does not change the
     * layout.
     */
    static void writeShorts(String name, short[] values, int kind, int n) {
        byte[] data = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            // For example, -300 is 0xFED4, which is stored as 0xFE then 0xD4.
            data[2 * i] = (byte) (values[i] >> 8);
            data[2 * i + 1] = (byte) values[i];
        }
        writeBytes(data, name, n, false);
    }

    static short[] readShorts(String name, int kind, int n) {
        byte[] data = readBytes(name, n);
        // An odd last byte is not read.
        short[] values = new short[data.length / 2];
        for (int i = 0; i < values.length; i++) {
            // The & 0xff keeps the low byte's sign from filling the high bits. (byte)0xFE << 8 is
            // -512, and -512 | 0xD4 is -300. Without the mask the result would be -44.
            values[i] = (short) ((data[2 * i] << 8) | (data[2 * i + 1] & 0xff));
        }
        return values;
    }

    static void writeFlag(String name, boolean value, int n, boolean add) {
        writeBytes(new byte[]{(byte) (value ? 1 : 0)}, name, n, add);
    }

    static boolean readFlag(String name, int n) {
        // Any byte other than 1 reads as false.
        return readBytes(name, n)[0] == 1;
    }

    private static void writeNumber(String name, int n, int value) {
        // The value is stored as decimal text, so -20 becomes the three bytes of "-20".
        writeBytes(String.valueOf(value).getBytes(), name, n, false);
    }

    private static int readNumber(String name, int n) {
        try {
            // A failed read or text that is not a number gives 0.
            return Integer.parseInt(new String(readBytes(name, n)));
        } catch (Exception e) {
            return 0;
        }
    }

    static void writeResumeFlag(String name, int value) {
        writeNumber(name, 1, value);
    }

    static int readResumeFlag(String name) {
        return readNumber(name, 1);
    }

    static void writeSoundFlag(String name, int value) {
        writeNumber(name, 2, value);
    }

    static int readSoundFlag(String name) {
        return readNumber(name, 2);
    }

    /**
     * These are three separate writes, each opening the store again.
     */
    static void writeProgress(String name, int level, int score, int lives) {
        writeNumber(name, 3, level);
        writeNumber(name, 4, score);
        writeNumber(name, 5, lives);
    }

    static int readLevel(String name) {
        return readNumber(name, 3);
    }

    static int readScore(String name) {
        return readNumber(name, 4);
    }

    static int readLives(String name) {
        return readNumber(name, 5);
    }

    static void writeState(String name, int value) {
        writeNumber(name, 6, value);
    }

    static int readState(String name) {
        return readNumber(name, 6);
    }

    static void writePowerMode(String name, int value) {
        writeNumber(name, 7, value);
    }

    static int readPowerMode(String name) {
        return readNumber(name, 7);
    }

    /**
     * Keeps the best score: a score that does not beat the saved high score leaves it as it is.
     */
    static void writeScore(String name, int score) {
        // An unreadable high score counts as 0, so a score of 0 or below is never saved.
        if (score > readHighScore(name)) {
            writeNumber(name, 8, score);
        }
    }

    static int readHighScore(String name) {
        return readNumber(name, 8);
    }

    static void writeLevelScore(String name, int value) {
        writeNumber(name, 18, value);
    }

    static int readLevelScore(String name) {
        return readNumber(name, 18);
    }

    static void writeElapsedTime(String name, int value) {
        writeNumber(name, 19, value);
    }

    static int readElapsedTime(String name) {
        return readNumber(name, 19);
    }

    static void writePaddleX(String name, int value) {
        writeNumber(name, 20, value);
    }

    static int readPaddleX(String name) {
        return readNumber(name, 20);
    }

    static void writeLostTimer(String name, int value) {
        writeNumber(name, 21, value);
    }

    static int readLostTimer(String name) {
        return readNumber(name, 21);
    }

    static void writeLaunched(String name, int value) {
        writeNumber(name, 31, value);
    }

    static int readLaunched(String name) {
        return readNumber(name, 31);
    }
}
