/*
 * Construction creates a Tables object, then calls its empty static prepare method.
 */
package project;

final class Bootstrap {

    Bootstrap() {

        new Tables();
        Tables.prepare();
    }
}
