// Replaces the maker's video library: keeps a shot list's figures on a workspace file.
package org.welrano.video;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class FramePreviewGenerator {
    public static void putProperties(IFile file, ShotList shots) throws CoreException {
        file.setPersistentProperty(new QualifiedName(Activator.ID, "shots"), String.valueOf(shots.size()));
        file.setPersistentProperty(new QualifiedName(Activator.ID, "dimI"), String.valueOf(shots.getDimI()));
        file.setPersistentProperty(new QualifiedName(Activator.ID, "dimJ"), String.valueOf(shots.getDimJ()));
    }
}
