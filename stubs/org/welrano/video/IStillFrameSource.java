// Replaces the maker's video library: a source of a single picture.
package org.welrano.video;

public interface IStillFrameSource extends IFrameSource {
}
