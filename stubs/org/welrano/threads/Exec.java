// Replaces the maker's threads helper: how a piece of work is run.
package org.welrano.threads;

public enum Exec {
    ASYNC
}
