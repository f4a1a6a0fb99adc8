// Stand-in for GeckoLib 4's software.bernie.geckolib.cache.object.GeoBone: a bone holding its transform values.
package software.bernie.geckolib.cache.object;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private float rotX, rotY, rotZ, posX, posY, posZ;

    public GeoBone(String name) { this.name = name; }

    @Override public void setRotX(float v) { rotX = v; }
    @Override public void setRotY(float v) { rotY = v; }
    @Override public void setRotZ(float v) { rotZ = v; }
}
