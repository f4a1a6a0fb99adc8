// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animatable.model.CoreGeoBone.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    void setRotX(float value);
    void setRotY(float value);
    void setRotZ(float value);
}
