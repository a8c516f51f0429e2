package project;

public final class Tables {
    // Length and offset tables; built but never used.
    static {
        int[] strData = {
             6,  6,  6,  6,  6,  6,  6,  6,  5,  3,
             5,  5,  7,  5,  6,  6,  6,  6,  6,  5,
             6,  6,  7,  7,  7,  7,  5,  1,  5,  5,
             5,  5,  5,  5,  5,  5,  5,  5
        };

        // Each offset is the running sum of lengths, e.g. 0+6=6 and 6+6=12; it restarts at 0 at
        // entry 26.
        int[] strIndex = {
             0,  6, 12, 18, 24, 30, 36, 42, 48, 53,
            56, 61, 66, 73, 78, 84, 90, 96,102,108,
           113,119,125,132,139,146,  0,  5,  6, 11,
            16, 21, 26, 31, 36, 41, 84, 78
        };
    }

    // Calling this forces the class to be loaded and initialised.
    static void prepare() {
    
    }
}
