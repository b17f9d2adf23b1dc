// Replaces the maker's video library: where frames go.
package org.welrano.video;

public interface IFrameSink {
    void configure(int dimI, int dimJ, int dimK);

    void setFrame(Frame frame);

    int getDimI();

    int getDimJ();

    int getDimK();

    boolean isC3DNode();
}
