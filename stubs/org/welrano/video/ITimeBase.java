// Replaces the maker's video library: how a player moves through time.
package org.welrano.video;

public interface ITimeBase {
}
