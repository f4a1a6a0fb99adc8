/*
 * A GeckoLib model that takes each fish's model, texture and animation files from its
 * FishDefinition, using fixed testfish files when the definition is null. Every frame,
 * setCustomAnimations looks up the bones by name. It zeroes them and stops for statues and when
 * m_91104_ is true; otherwise it runs the file animation and then layers procedural rotations on
 * top. The body type selects one of five apply methods, but every variant and the default
 * currently delegate to applyStandardAnimations. That method swings the body, tail segments and
 * tail fin with a phase-lagged wave in water and with a flop motion out of water.
 */
package net.selrora.bigfishmod.entity.fish;

import java.util.List;

import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/**
 * Model GeckoLib que carrega el model i les textures segons la definició del peix.
 */
public class UniversalFishModel<T extends UniversalFishEntity> extends DefaultedEntityGeoModel<T> {

    /**
     * Because the three resource getters below are overridden, these getters never use the default
     * paths built from "universal_fish".
     */
    public UniversalFishModel() {
        super(ResourceLocation.fromNamespaceAndPath("bigfishmod", "universal_fish"));
    }

    @Override
    public ResourceLocation getModelResource(T object) {
        FishDefinition def = object.getDefinition();
        // A null definition falls back to the testfish files; the texture and animation getters
        // follow the same pattern.
        return def != null ? def.model() : ResourceLocation.fromNamespaceAndPath("bigfishmod", "geo/testfish.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T object) {
        FishDefinition def = object.getDefinition();
        return def != null ? def.texture() : ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/entity/fish/testfish.png");
    }

    @Override
    public ResourceLocation getAnimationResource(T object) {
        FishDefinition def = object.getDefinition();
        return def != null ? def.animation() : ResourceLocation.fromNamespaceAndPath("bigfishmod", "animations/testfish.animation.json");
    }

    @Override
    public void setCustomAnimations(T entity, long instanceId, AnimationState<T> animationState) {
        // Busquem els ossos principals del model Gecko (ajusta els noms si cal)
        CoreGeoBone root = getAnimationProcessor().getBone("root");
        // A given model may lack any of these bones, so every later use checks for null. root is
        // used only by the reset branch.
        CoreGeoBone body = getAnimationProcessor().getBone("body");
        CoreGeoBone head = getAnimationProcessor().getBone("head");
        CoreGeoBone tail1 = getAnimationProcessor().getBone("tail_1");
        CoreGeoBone tail2 = getAnimationProcessor().getBone("tail_2");
        CoreGeoBone tailFin = getAnimationProcessor().getBone("tail_fin");
        CoreGeoBone finLeft = getAnimationProcessor().getBone("body_fin_left");
        CoreGeoBone finRight = getAnimationProcessor().getBone("body_fin_right");

        // Si la entitat s'ha definit com estàtua, o el joc està en pausa,
        // deixem el peix quiet amb tots els ossos a zero.
        if (entity.isStatue || Minecraft.m_91087_().m_91104_()) {
            // Returning before super means the file animation is not applied in this frame either.
            resetBone(root);
            resetBone(body); resetBone(head); resetBone(tail1); resetBone(tail2);
            resetBone(tailFin); resetBone(finLeft); resetBone(finRight);
            return;
        }

        // Apliquem l'animació base (deixem que Blockbench processi el que tingui guardat al .json)
        super.setCustomAnimations(entity, instanceId, animationState);

        // Obtenim l'etiqueta de tipus de cos del peix
        String bodyType = entity.getBodyType();

        // Navegar a l'Style de swim
        switch (bodyType) {
            // getBodyType must not return null, because a switch on a null String throws
            // NullPointerException.
            case "eel":
                applyEelAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
                break;
            case "cephalopod":
                applyCephalopodAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
                break;
            case "crustacean":
                applyCrustaceanAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
                break;
            case "flat":
                applyFlatAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
                break;
            case "standard":
            default:
                // per defecte nadaran com a standard si no se'ls dona la etiqueta.
                applyStandardAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
                break;
        }
    }

    // =========================================================================
    // ALGORITMES DE MOVIMENT PROCEDURAL
    // =========================================================================

    private void applyStandardAnimations(T entity, AnimationState<T> animationState, CoreGeoBone body, CoreGeoBone head, CoreGeoBone tail1, CoreGeoBone tail2, CoreGeoBone tailFin, CoreGeoBone finLeft, CoreGeoBone finRight) {
        float partialTick = animationState.getPartialTick();
        float pitch = entity.getLerpedPitch(partialTick);
        float swimTime = entity.getSwimWiggle(partialTick);
        // pitch and swimTime are interpolated with partialTick, so the motion stays smooth between
        // ticks.
        boolean inWater = entity.m_20069_();

        // Recuperar etiquetes per a funcions avançades (tamany del fish, velocitat, etc.)
        List<String> tags = entity.getFishTags();

        // 1. CONTROL PER MIDA (Style d'aigua)
        float speedMult = 1.0f;
        float rangeMult = 1.0f;

        // The checks run in order small, large, medium, so a fish with several size tags takes the
        // first match. With no size tag both multipliers stay 1.0. For example, small_fish makes
        // the wave 1.6 times faster and cuts the amplitudes to 0.7.
        if (tags.contains("small_fish")) {
            speedMult = 1.6f; rangeMult = 0.7f;
        } else if (tags.contains("large_fish")) {
            speedMult = 0.5f; rangeMult = 0.9f;
        } else if (tags.contains("medium_fish")) {
            speedMult = 1.0f; rangeMult = 0.6f;
        }

        // Inclinació vertical
        if (body != null) body.setRotX(-pitch * (float) (Math.PI / 180.0));
        if (head != null) head.setRotX(-pitch * 0.2f * (float) (Math.PI / 180.0));

        if (inWater) {
            // Factor de velocitat actual del peix
            float speed = (float) entity.m_20184_().m_165924_();
            // moveFactor is speed times 8, passed to m_14036_ with limits 0 and 1. A speed of 0.05
            // gives 0.4, and speeds from 0.125 upward reach the limit.
            float moveFactor = Mth.m_14036_(speed * 8.0f, 0.0f, 1.0f);

            // Ona de natació
            // La multiplicació per ticks ens assegura l'ample del sin i cos per donar la forma sinuosa de peix
            float wave = swimTime * 0.4f * speedMult;
            // idleWave comes from the tick count instead of swimTime, so a still fish keeps a slow
            // sway.
            float t = entity.f_19797_ + partialTick;
            float idleWave = t * 0.08f;

            // Animació idle
            float idleFactor = 0.35f;
            // With idleFactor 0.35, a fish at rest still swings at 0.35 of full amplitude. At
            // moveFactor 1 the sum of 1.35 is held to 1.20.
            float totalFactor = Mth.m_14036_(idleFactor + moveFactor, 0.0f, 1.20f);

            // EIX X: Inclinació vertical
            // EIX Y: Yaw / Flexió lateral 'esquerra-dreta'
            // EIX Z: Es deixa a zero dins l'aigua

            // Cos
            if (body != null) {
                // Amplitude rises down the chain (0.030, 0.120, 0.200, 0.320) and each segment
                // lags 0.4 in phase, so the wave travels from body to tail. The idle term does the
                // same with lags of 0.2 and amplitudes 0.015 to 0.10.
                float bodyAmp = 0.030f * rangeMult;
                body.setRotY(Mth.m_14089_(wave) * bodyAmp * totalFactor + Mth.m_14089_(idleWave) * 0.015f * rangeMult);
                body.setRotZ(0.0f);
            }

            // Segments de cua
            if (tail1 != null) {
                float amp = 0.120f * rangeMult;
                tail1.setRotY(Mth.m_14089_(wave - 0.4f) * amp * totalFactor + Mth.m_14089_(idleWave - 0.2f) * 0.05f * rangeMult);
                tail1.setRotZ(0.0f);
            }
            if (tail2 != null) {
                float amp = 0.200f * rangeMult;
                tail2.setRotY(Mth.m_14089_(wave - 0.8f) * amp * totalFactor + Mth.m_14089_(idleWave - 0.4f) * 0.07f * rangeMult);
                tail2.setRotZ(0.0f);
            }
            if (tailFin != null) {
                float amp = 0.320f * rangeMult;
                tailFin.setRotY(Mth.m_14089_(wave - 1.2f) * amp * totalFactor + Mth.m_14089_(idleWave - 0.6f) * 0.10f * rangeMult);
                tailFin.setRotZ(0.0f);
            }

            // Aletes 3D ara assumim que segueixen el moviment del cos
            if (finLeft != null) { finLeft.setRotY(0.0f); finLeft.setRotZ(0.0f); }
            if (finRight != null) { finRight.setRotY(0.0f); finRight.setRotZ(0.0f); }

        } else {
            // ==========================================
            // ANIMACIÓ FORA DE L'AIGUA
            // ==========================================
            float flopFreq = 0.75f;

            // Out of water, the body's X rotation is reset, which overrides the pitch set above.
            // The flop then rolls the body on Z and sways it on Y at 0.8 of flopFreq.
            if (body != null) {
                body.setRotX(0.0f);
                body.setRotZ(Mth.m_14031_(swimTime * flopFreq) * 0.12f);
                body.setRotY(Mth.m_14031_(swimTime * flopFreq * 0.8f) * 0.06f);
            }
            if (head != null) {
                head.setRotX(0.0f);
                head.setRotY(Mth.m_14031_(swimTime * flopFreq * 0.8f) * 0.04f);
                head.setRotZ(0.0f);
            }
            if (tail1 != null) {
                tail1.setRotY(Mth.m_14031_(swimTime * flopFreq) * 0.16f);
                // The fixed Z offsets on the tail segments (0.04 and 0.03) hold a slight constant
                // roll while the fish is stranded.
                tail1.setRotZ(0.04f);
            }
            if (tail2 != null) {
                tail2.setRotY(Mth.m_14031_(swimTime * flopFreq * 1.05f) * 0.22f);
                tail2.setRotZ(0.03f);
            }
            if (tailFin != null) {
                tailFin.setRotY(Mth.m_14089_(swimTime * flopFreq * 1.10f) * 0.28f);
                tailFin.setRotZ(0.0f);
            }
            // The fins use swimTime * 1.1, independent of flopFreq. Left and right use different
            // functions, so they move out of step.
            if (finLeft != null) {
                finLeft.setRotY(0.0f);
                finLeft.setRotZ(Mth.m_14031_(swimTime * 1.1f) * 0.12f);
            }
            if (finRight != null) {
                finRight.setRotY(0.0f);
                finRight.setRotZ(Mth.m_14089_(swimTime * 1.1f) * 0.12f);
            }
        }
    }

    /**
     * The eel, cephalopod, crustacean and flat variants all delegate to the standard motion, so
     * each body type currently animates identically.
     */
    private void applyEelAnimations(T entity, AnimationState<T> animationState, CoreGeoBone body, CoreGeoBone head, CoreGeoBone tail1, CoreGeoBone tail2, CoreGeoBone tailFin, CoreGeoBone finLeft, CoreGeoBone finRight) {
        applyStandardAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
    }

    private void applyCephalopodAnimations(T entity, AnimationState<T> animationState, CoreGeoBone body, CoreGeoBone head, CoreGeoBone tail1, CoreGeoBone tail2, CoreGeoBone tailFin, CoreGeoBone finLeft, CoreGeoBone finRight) {
        applyStandardAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
    }

    private void applyCrustaceanAnimations(T entity, AnimationState<T> animationState, CoreGeoBone body, CoreGeoBone head, CoreGeoBone tail1, CoreGeoBone tail2, CoreGeoBone tailFin, CoreGeoBone finLeft, CoreGeoBone finRight) {
        applyStandardAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
    }

    private void applyFlatAnimations(T entity, AnimationState<T> animationState, CoreGeoBone body, CoreGeoBone head, CoreGeoBone tail1, CoreGeoBone tail2, CoreGeoBone tailFin, CoreGeoBone finLeft, CoreGeoBone finRight) {
        applyStandardAnimations(entity, animationState, body, head, tail1, tail2, tailFin, finLeft, finRight);
    }

    // Posa a zero la rotació de l'os, si existeix
    private static void resetBone(CoreGeoBone bone) {
        // Missing bones are ignored, so the reset branch can pass every lookup result without
        // checking it first.
        if (bone != null) {
            bone.setRotX(0f);
            bone.setRotY(0f);
            bone.setRotZ(0f);
        }
    }
}
