// Stand-in for GeckoLib 4's software.bernie.geckolib.cache.object.GeoBone: a bone holding its transform values.
package software.bernie.geckolib.cache.object;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private float rotX, rotY, rotZ, posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;

    public GeoBone(String name) { this.name = name; }

    @Override public String getName() { return name; }
    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    @Override public void setRotX(float v) { rotX = v; }
    @Override public void setRotY(float v) { rotY = v; }
    @Override public void setRotZ(float v) { rotZ = v; }
    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    @Override public void setPosX(float v) { posX = v; }
    @Override public void setPosY(float v) { posY = v; }
    @Override public void setPosZ(float v) { posZ = v; }
    @Override public float getScaleX() { return scaleX; }
    @Override public float getScaleY() { return scaleY; }
    @Override public float getScaleZ() { return scaleZ; }
    @Override public void setScaleX(float v) { scaleX = v; }
    @Override public void setScaleY(float v) { scaleY = v; }
    @Override public void setScaleZ(float v) { scaleZ = v; }
    @Override public boolean isHidden() { return hidden; }
    @Override public void setHidden(boolean h) { hidden = h; }
}
