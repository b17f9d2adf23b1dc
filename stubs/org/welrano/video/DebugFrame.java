// Replaces the maker's video library: a frame kept for debugging.
package org.welrano.video;

public class DebugFrame {
}
