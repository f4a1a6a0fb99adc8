/*
 * Runs the client side of a timing fishing mini-game as a HUD overlay, drawn only while the player
 * has a hook out, no screen is open and the tactical manager reports a game in progress. Each
 * render call measures the frame time, advances the game in updateGameLogic, and then draws the
 * track, fish zone, cursor, progress bar, tension bar and help text. A cursor with momentum is
 * steered by a four-step control cycle. Holding reel drains stamina, raises line tension and adds
 * progress when the cursor overlaps the fish. The round ends when progress reaches 1 or tension
 * breaks the line, and each end sends packets to the server. Most round state is static, so the
 * static entry points called by input and network code share it with the single live overlay held
 * in instance.
 */
package net.selrora.bigfishmod.client.fishing;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.capabilities.PlayerStamina;
import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.C2SConsumeStaminaPacket;
import net.selrora.bigfishmod.networking.packet.C2SSyncReelingStatePacket;
import net.selrora.bigfishmod.networking.packet.C2STacticalLineBrokenPacket;
import net.selrora.bigfishmod.networking.packet.C2STacticalReelPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class TacticalFishingHud implements IGuiOverlay {
    /**
     * Cursor physics are in track fractions per second: from rest, holding a direction reaches
     * MAX_VELOCITY 0.4 after 0.5 s at 0.8/s², and with no direction FRICTION stops 0.4 in about a
     * third of a second.
     */
    private static final float ACCELERATION = 0.8f;
    private static final float FRICTION = 1.2f;
    private static final float MAX_VELOCITY = 0.4f;

    /**
     * Stamina points drained per second while reeling; the fraction carries over in
     * staminaDrainAccumulator until a whole point can be sent.
     */
    private static final float STAMINA_DRAIN_RATE = 8.0f;
    private static float staminaDrainAccumulator = 0.0f;
    private static final float STAMINA_RECOVER_RATE = 4.0f;
    private static float staminaRecoverAccumulator = 0.0f;
    /**
     * Seconds after reeling stops before stamina recovery starts; recovery then adds
     * STAMINA_RECOVER_RATE points per second.
     */
    private static final float STAMINA_RECOVER_DELAY = 2.0f;
    private static float staminaCostTimer = 0.0f;
    private static float recoverDelayTimer = 0.0f;
    /**
     * Local copy of the stamina capability, refreshed every logic frame and lowered at once by
     * consumeStamina, so gameplay checks need not wait for the server.
     */
    private static int cachedStamina = PlayerStamina.DEFAULT_MAX_STAMINA;
    private static int cachedMaxStamina = PlayerStamina.DEFAULT_MAX_STAMINA;
    /**
     * Fish behaviour for the current round, loaded in resetGame; while it is null, triggerCatch
     * does nothing.
     */
    private FishTacticalStats currentStats;
    private static final float CATCH_BONUS = 0.0015f;
    private static final float CATCH_PENALTY = 0.0005f;
    private static final float CLICK_COOLDOWN = 0.0f;
    private static final float INIT_PROGRESS = 0.0f;
    private static final float SWEET_SPOT_RATIO = 0.4f;

    private static final float COD_ROTATION_BASE = 45.0f;
    private static final float PROG_SCALE = 0.65f;
    private static final int PROG_OFFSET_Y = -3;
    private static final int PROG_BAR_WIDTH = 80;
    private static final int PROG_BAR_HEIGHT = 5;

    private static final int SIZE_FLOAT = 32;
    private static final int SIZE_ARROW = 32;
    private static final int SIZE_STATUS = 9;
    private static final int OFFSET_STATUS = -20;
    private static final int OFFSET_ARROW_TOP = 1;

    /**
     * Line tension in 0..1; it grows while reeling with stamina and breaks the line when it
     * reaches TENSION_FAIL_THRESHOLD.
     */
    private static float tension = 0.0f;
    /**
     * At 0.14 per second, continuous reeling breaks the line after about 7.1 s from zero, and a
     * full line takes 12.5 s to slacken at 0.08 per second.
     */
    private static final float TENSION_INC_RATE = 0.14f;
    private static final float TENSION_DEC_RATE = 0.08f;
    private static final float TENSION_FAIL_THRESHOLD = 1.0f;
    private static boolean lineBroken = false;

    private static final int FISH_WIDTH = 40;
    private static final int FISH_HEIGHT = 10;
    private static final int FISH_COLOR = 0x8000FF00;
    private static final int FISH_SWEET_COLOR = 0x80FFFF00;
    private static final int FISH_OFFSET_Y = 0;
    private static final int COD_SIZE = 8;

    /**
     * Set when a round ends, by completion or by a broken line; it stops updateGameLogic and
     * triggerCatch and blocks input until onNewRoundFromServer clears it.
     */
    private static boolean roundCompleted = false;
    private static boolean hasServerFish = false;
    private static boolean reelHeld = false;

    /**
     * Background themes; render picks one from the world day count plus the manager's theme index,
     * modulo the array length.
     */
    private static final ResourceLocation[] BACKGROUNDS = {
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/qte_bg_0.png"),
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/qte_bg_1.png"),
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/qte_bg_2.png"),
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/qte_bg_3.png")
    };

    private static final ResourceLocation ARROW_TOP = ResourceLocation.fromNamespaceAndPath("bigfishmod",
            "textures/gui/cursor_arrow.png");
    private static final ResourceLocation CURSOR_FLOAT = ResourceLocation.fromNamespaceAndPath("bigfishmod",
            "textures/gui/cursor_float.png");

    private static final ResourceLocation STATUS_LEFT = ResourceLocation.fromNamespaceAndPath("bigfishmod",
            "textures/gui/status_left.png");
    private static final ResourceLocation STATUS_RIGHT = ResourceLocation.fromNamespaceAndPath("bigfishmod",
            "textures/gui/status_right.png");
    private static final ResourceLocation STATUS_PAUSE = ResourceLocation.fromNamespaceAndPath("bigfishmod",
            "textures/gui/status_pause.png");

    private static final ResourceLocation COD_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft",
            "textures/item/cod.png");

    /**
     * The background texture's full size; render draws it at RENDER_WIDTH by RENDER_HEIGHT, which
     * is half scale.
     */
    private static final int TEX_ORIGINAL_WIDTH = 256;
    private static final int TEX_ORIGINAL_HEIGHT = 80;

    private static final int RENDER_WIDTH = 128;
    private static final int RENDER_HEIGHT = 40;

    /**
     * The playable track sits inside the background at these offsets, and every 0..1 position maps
     * onto its 110 pixels.
     */
    private static final int TRACK_OFFSET_X = 8;
    private static final int TRACK_OFFSET_Y = 6;
    private static final int TRACK_WIDTH = 110;
    private static final int TRACK_HEIGHT = 20;

    /**
     * Recomputed at the top of every render, so it goes false as soon as the hook is gone, a
     * screen opens or the manager stops the game.
     */
    private static boolean isActive = false;
    private static float currentProgress = 0.0f;

    // Control direction cycle: left, pause, right, pause
    private static final int[] CONTROL_SEQUENCE = {-1, 0, 1, 0};
    /**
     * Index 1 is the first pause entry, so each round starts with the cursor coasting rather than
     * driven.
     */
    private static int controlSequenceIndex = 1;

    /**
     * Cursor and fish positions are 0..1 along the track; velocity is in track fractions per
     * second.
     */
    private float currentCursorPos = 0.5f;
    private float currentVelocity = 0.0f;
    private float currentFishPos = 0.5f;
    private float fishTargetPos = 0.5f;
    private float reelCooldownTimer = 0.0f;
    private boolean isOverlapping = false;
    private boolean isSweetSpot = false;
    private float sweetSpotFeedbackTimer = 0.0f;

    /**
     * Wall-clock time of the previous frame in milliseconds; 0 means the next frame takes a zero
     * time step.
     */
    private long lastTime = 0;
    private boolean isFishMovingRight = true;
    private boolean wasFishing = false;

    /**
     * Seconds of game logic run since the last reset; isInputAllowed ignores input until it passes
     * 0.25 s.
     */
    private float timeSinceActive = 0.0f;
    public static boolean isActive() {
        return isActive;
    }

    public static float getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Gives -1 for left, 0 for pause and 1 for right, and drives both the cursor acceleration and
     * the status icon.
     */
    public static int getControlDir() {
        return CONTROL_SEQUENCE[controlSequenceIndex];
    }

    /**
     * Each call moves one step through pause, right, pause, left and wraps back to the start of
     * the array.
     */
    public static void cycleControlState() {
        controlSequenceIndex++;
        if (controlSequenceIndex >= CONTROL_SEQUENCE.length) {
            controlSequenceIndex = 0;
        }
    }

    public static void setReelHeld(boolean held) {
        reelHeld = held;
    }

    /**
     * The most recently built overlay; the static catch and new-round entry points forward to it
     * and do nothing while it is null.
     */
    private static TacticalFishingHud instance;

    public TacticalFishingHud() {
        instance = this;
    }

    /**
     * Static entry for input code; it does nothing until an overlay exists.
     */
    public static void performCatchAction() {
        if (instance != null) {
            instance.triggerCatch();
        }
    }

    /**
     * Applies one reel step to progress. Sweet-spot gain is 0.003 / progressResistance, ordinary
     * overlap gives CATCH_BONUS / progressResistance, and both are halved below 20 stamina. A miss
     * subtracts CATCH_PENALTY. Example: resistance 1.5 in the sweet spot gives 0.002 per call, or
     * 0.001 when tired. updateGameLogic calls it once per frame while reeling, so at 60 frames per
     * second with resistance 1 the sweet spot fills the bar in about 5.6 s.
     */
    private void triggerCatch() {
        if (roundCompleted || currentStats == null) {
            return;
        }
        if (cachedStamina <= 0) {
            return;
        }
        if (reelCooldownTimer > 0.0f && !isSweetSpot) {
            return;
        }
        if (isSweetSpot) {
            float gain = 0.003f / currentStats.progressResistance;
            if (cachedStamina < 20) {
                gain *= 0.5f;
            }
            currentProgress += gain;
            sweetSpotFeedbackTimer = 0.5f;
            reelCooldownTimer = 0.0f;
        } else {
            reelCooldownTimer = 0.0f;
            if (isOverlapping) {
                float gain = CATCH_BONUS / currentStats.progressResistance;
                if (cachedStamina < 20) {
                    gain *= 0.5f;
                }
                currentProgress += gain;
            } else {
                currentProgress -= CATCH_PENALTY;
            }
        }
        // Keeps progress within 0..1, so a miss at zero progress cannot go negative.
        currentProgress = Mth.m_14036_(currentProgress, 0.0f, 1.0f);
    }

    /**
     * Lowers the cached value at once, never below 0, and reports the same amount to the server,
     * which owns the real stamina.
     */
    private void consumeStamina(int amount) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        cachedStamina = Math.max(0, cachedStamina - amount);
        BigFishNetwork.sendToServer(new C2SConsumeStaminaPacket(amount));
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        // An open screen hides the game entirely, and no logic runs, so time spent in menus does
        // not count toward the round.
        if (mc.f_91080_ != null) {
            return;
        }

        boolean isFishingNow = (player != null && player.f_36083_ != null);

        boolean started = ClientTacticalManager.isMiniGameActive();

        isActive = isFishingNow && started;

        wasFishing = isActive;

        if (!isActive) {
            return;
        }

        graphics.m_280168_().m_85836_();
        // The pose pushed above is popped in finally, so an exception thrown while drawing still
        // leaves the shared stack balanced.
        try {
            long now = System.currentTimeMillis();
            if (lastTime == 0) {
                lastTime = now;
            }
            // The time step is capped at 0.1 s, so a long stall, such as a 2 s hitch, moves the
            // game by only 0.1 s instead of jumping the cursor and tension.
            float dt = (now - lastTime) / 1000f;
            lastTime = now;
            if (dt > 0.1f) {
                dt = 0.1f;
            }

            updateGameLogic(mc, dt);

            int centerX = screenWidth / 2;
            int centerY = screenHeight / 2;

            int x = centerX - (RENDER_WIDTH / 2);
            int y = centerY + 50;

            RenderSystem.enableBlend();

            // World time divided by 24000 gives a day count. Example: day 5 plus theme index 2 is
            // 7, and 7 % 4 selects the fourth background.
            long dayCount = player.m_9236_().m_46468_() / 24000L;
            int currentTheme = (int) (dayCount + ClientTacticalManager.getThemeIndex()) % BACKGROUNDS.length;
            graphics.m_280411_(BACKGROUNDS[currentTheme], x, y, RENDER_WIDTH, RENDER_HEIGHT, 0, 0, TEX_ORIGINAL_WIDTH, TEX_ORIGINAL_HEIGHT, TEX_ORIGINAL_WIDTH, TEX_ORIGINAL_HEIGHT);

            int trackX = x + TRACK_OFFSET_X;
            int trackY = y + TRACK_OFFSET_Y;

            renderFishTarget(graphics, trackX, trackY, TRACK_WIDTH, TRACK_HEIGHT, currentFishPos, isFishMovingRight);
            renderCursorAssembly(graphics, trackX, trackY, TRACK_WIDTH, TRACK_HEIGHT, currentCursorPos, getControlDir());

            // The bars and text are placed relative to the screen centre and the background
            // position, not to the track.
            renderProgressBar(graphics, mc, centerX - 5, y + PROG_OFFSET_Y - 2, currentProgress);
            renderTensionBar(graphics, mc, centerX + 120, y + 18, tension);

            renderLeftText(graphics, mc, x, y);
            RenderSystem.disableBlend();
        } finally {
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Draws in a pose scaled by PROG_SCALE, so screen coordinates are divided by 0.65 first.
     * Example: centre 200 becomes 307. The label, a 4 px gap, the 80 px bar, another gap and the
     * percent text are centred as one group. The fill is green below 0.5 tension, yellow below
     * 0.85 and red above.
     */
    private void renderTensionBar(GuiGraphics graphics, Minecraft mc, int visualCenterX, int y, float tension) {
        graphics.m_280168_().m_85836_();

        graphics.m_280168_().m_85841_(PROG_SCALE, PROG_SCALE, 1.0f);

        int scaledCenterX = (int) (visualCenterX / PROG_SCALE);
        int scaledY = (int) (y / PROG_SCALE);

        Component label = Component.m_237115_("gui.bigfishmod.hud.tension");
        String percent = (int) (tension * 100) + "%";

        int labelW = mc.f_91062_.m_92852_(label);
        int startX = scaledCenterX - (labelW + 4 + PROG_BAR_WIDTH + 4 + mc.f_91062_.m_92895_(percent)) / 2;

        graphics.m_280430_(mc.f_91062_, label, startX, scaledY, 0xFFAAAAAA);

        int barX = startX + labelW + 4;
        graphics.m_280509_(barX, scaledY + 2, barX + PROG_BAR_WIDTH, scaledY + 2 + PROG_BAR_HEIGHT, 0xFF000000);

        int color = tension < 0.5f ? 0xFF55FF55 : (tension < 0.85f ? 0xFFFFFF55 : 0xFFFF5555);
        int fillW = (int) (PROG_BAR_WIDTH * tension);
        graphics.m_280509_(barX, scaledY + 2, barX + fillW, scaledY + 2 + PROG_BAR_HEIGHT, color);

        graphics.m_280488_(mc.f_91062_, percent, barX + PROG_BAR_WIDTH + 4, scaledY, 0xFFFFFFFF);

        graphics.m_280168_().m_85849_();
    }

    /**
     * Runs one frame of play. It syncs the reel state, refreshes stamina, moves the cursor and the
     * fish, tests overlap, handles stamina and catching, updates tension, and finally checks for a
     * broken line and then for completion. A broken line is checked before completion, so a frame
     * that both snaps the line and fills the bar counts as a break.
     */
    private void updateGameLogic(Minecraft mc, float dt) {
        // The reel state is sent only when it changes, and this runs before the early return, so a
        // release after the round ends still reaches the server.
        if (reelHeld != lastReelHeldState) {
            lastReelHeldState = reelHeld;
            BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(reelHeld));
            BigFishMod.LOGGER.info("[战术钓鱼][客户端] 发送收线状态：{}", reelHeld);
        }

        if (lineBroken || roundCompleted) {
            BigFishMod.LOGGER.info("[战术钓鱼][客户端] updateGameLogic 提前返回：roundCompleted=true, progress={}", currentProgress);
            return;
        }

        // Stamina is re-read from the capability each frame, which overwrites any local drain that
        // the server has not yet applied.
        if (mc.f_91074_ != null) {
            mc.f_91074_.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(stamina -> {
                cachedStamina = stamina.getStamina();
                cachedMaxStamina = stamina.getMaxStamina();
            });
        }

        timeSinceActive += dt;

        int dir = getControlDir();

        // Left and right accelerate the cursor, and pause applies friction toward zero without
        // crossing it, so the cursor coasts to a stop instead of reversing.
        if (dir == 1) {
            currentVelocity += ACCELERATION * dt;
        } else if (dir == -1) {
            currentVelocity -= ACCELERATION * dt;
        } else {
            if (currentVelocity > 0) {
                currentVelocity -= FRICTION * dt;
                if (currentVelocity < 0) currentVelocity = 0;
            } else if (currentVelocity < 0) {
                currentVelocity += FRICTION * dt;
                if (currentVelocity > 0) currentVelocity = 0;
            }
        }

        currentVelocity = Mth.m_14036_(currentVelocity, -MAX_VELOCITY, MAX_VELOCITY);
        currentCursorPos += currentVelocity * dt;

        // Bounce off the track ends with half the speed
        if (currentCursorPos < 0) {
            currentCursorPos = 0;
            currentVelocity = -currentVelocity * 0.5f;
        }
        // Example: hitting the right end at 0.4 leaves the cursor at 1 moving left at 0.2.
        if (currentCursorPos > 1) {
            currentCursorPos = 1;
            currentVelocity = -currentVelocity * 0.5f;
        }

        // aiChangeChance is rolled once per frame, so the fish picks new targets more often at
        // higher frame rates.
        if (Math.random() < currentStats.aiChangeChance) {
            fishTargetPos = (float) Math.random();
        }

        // The fish moves toward its target at moveSpeed per second and stops within 0.01, which
        // keeps it from jittering around the target. The facing flag changes only while it moves.
        float diff = fishTargetPos - currentFishPos;
        if (Math.abs(diff) > 0.01f) {
            float move = Math.signum(diff) * currentStats.moveSpeed * dt;
            currentFishPos += move;
            isFishMovingRight = move > 0;
        }
        currentFishPos = Mth.m_14036_(currentFishPos, 0, 1);

        if (reelCooldownTimer > 0) {
            reelCooldownTimer -= dt;
            if (reelCooldownTimer < 0) {
                reelCooldownTimer = 0;
            }
        }

        // Overlap uses the same inset mapping as the drawing, so it matches what the player sees.
        // Distances are measured in pixels between centres.
        int trackW = TRACK_WIDTH;
        int cursorW = Math.max(SIZE_FLOAT, SIZE_ARROW);
        int fishW = FISH_WIDTH;

        float cursorPixelX = getSafeCenterPos01(currentCursorPos, cursorW) * trackW;
        float fishPixelX = getSafeCenterPos01(currentFishPos, fishW) * trackW;
        float distance = Math.abs(cursorPixelX - fishPixelX);

        // Overlap means the centres are within half the fish width, 20 px. The sweet spot scales
        // that by sweetSpotSize; for example 0.4 gives 8 px.
        isOverlapping = distance < (fishW / 2f);
        isSweetSpot = distance < (fishW * currentStats.sweetSpotSize / 2f);

        // Reeling needs stamina above zero. It drains stamina, restarts the recovery delay and
        // applies one catch step this frame. Releasing clears the drain remainder and, after the
        // delay, recovers stamina.
        if (reelHeld && cachedStamina > 0) {
            staminaDrainAccumulator += STAMINA_DRAIN_RATE * dt;
            // Example: at 8 points per second and 1/60 s frames, a whole point is sent about every
            // 8 frames, and the fraction left over is kept.
            if (staminaDrainAccumulator >= 1.0f) {
                int drainAmount = (int) staminaDrainAccumulator;
                staminaDrainAccumulator -= drainAmount;
                consumeStamina(drainAmount);
            }
            recoverDelayTimer = STAMINA_RECOVER_DELAY;
            staminaRecoverAccumulator = 0.0f;
            triggerCatch();
        } else {
            staminaDrainAccumulator = 0.0f;
            if (recoverDelayTimer > 0) {
                recoverDelayTimer -= dt;
            } else if (cachedStamina < cachedMaxStamina) {
                staminaRecoverAccumulator += STAMINA_RECOVER_RATE * dt;
                if (staminaRecoverAccumulator >= 1.0f) {
                    int recoverAmount = (int) staminaRecoverAccumulator;
                    staminaRecoverAccumulator -= recoverAmount;
                    // Recovered stamina is added to the client capability directly, not sent as a
                    // packet, and the cache is re-read afterwards.
                    if (mc.f_91074_ != null) {
                        mc.f_91074_.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(stamina -> {
                            stamina.addStamina(recoverAmount);
                            cachedStamina = stamina.getStamina();
                        });
                    }
                }
            }
        }

        updateTension(mc, dt);

        if (lineBroken) {
            handleLineBroken(mc);
            return;
        }
        // Completion clears reeling locally and on the server, notifies the manager, sends the
        // hook id in a reel packet, and then triggers the main-hand interaction so the rod is
        // pulled in. roundCompleted is set first so later frames return early and nothing is sent
        // twice.
        if (!roundCompleted && currentProgress >= 1.0f) {
            BigFishMod.LOGGER.info("[战术钓鱼][客户端] 触发完成逻辑，当前进度={}", currentProgress);
            roundCompleted = true;
            hasServerFish = false;
            reelHeld = false;
            lastReelHeldState = false;
            BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(false));
            BigFishMod.LOGGER.info("[战术钓鱼][客户端] 钓鱼完成，发送收线状态：false");
            ClientTacticalManager.onRoundCompletedClientSide();
            LocalPlayer player = mc.f_91074_;
            if (player != null && player.f_36083_ != null) {
                int hookId = player.f_36083_.m_19879_();
                BigFishNetwork.sendToServer(new C2STacticalReelPacket(hookId));
                BigFishMod.LOGGER.info("[战术钓鱼][客户端] 进度满（自动），发送战术收杆包并触发收杆。");
                mc.f_91072_.m_233721_(player, InteractionHand.MAIN_HAND);
            }
        }
    }

    // Maps a 0..1 position to the object's center as a fraction of the track, keeping the object inside it
    private float getSafeCenterPos01(float pos, int objectWidth) {
        // Example: a 40 px object on the 110 px track has 70 px of travel and a 20 px inset, so
        // pos 0 maps to 20/110 ≈ 0.18 and pos 1 maps to 90/110 ≈ 0.82.
        int safeWidth = TRACK_WIDTH - objectWidth;
        int padding = objectWidth / 2;
        float pixelOffset = padding + safeWidth * pos;
        return pixelOffset / TRACK_WIDTH;
    }

    /**
     * The pixel form of getSafeCenterPos01: it adds the track's left edge and truncates the offset
     * to whole pixels.
     */
    private int getSafeCenterX(int trackX, int trackW, float pos, int objectWidth) {
        int safeWidth = trackW - objectWidth;
        int padding = objectWidth / 2;
        return trackX + padding + (int) (safeWidth * pos);
    }

    /**
     * Draws the fish zone as a translucent rectangle, with a sweet-spot strip of a fixed 16 px
     * that does not depend on currentStats. It then draws a small cod icon at the centre, turned
     * 45 degrees.
     */
    private void renderFishTarget(GuiGraphics graphics, int trackX, int trackY, int trackW, int trackH, float pos, boolean movingRight) {
        pos = Mth.m_14036_(pos, 0.0f, 1.0f);
        int cx = getSafeCenterX(trackX, trackW, pos, FISH_WIDTH);
        int cy = trackY + (trackH / 2) + FISH_OFFSET_Y;

        int left = cx - FISH_WIDTH / 2;
        int top = cy - FISH_HEIGHT / 2;
        graphics.m_280509_(left, top, left + FISH_WIDTH, top + FISH_HEIGHT, FISH_COLOR);

        int sweetWidth = 16;
        int sweetLeft = cx - sweetWidth / 2;
        graphics.m_280509_(sweetLeft, top + 2, sweetLeft + sweetWidth, top + FISH_HEIGHT - 2, FISH_SWEET_COLOR);

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx, cy, 0.0F);
        // Moving right mirrors the icon on X, which reverses its winding, so culling is turned off
        // to keep it visible. Culling is turned back on after drawing in both branches.
        if (movingRight) {
            RenderSystem.disableCull();
            graphics.m_280168_().m_85841_(-1.0F, 1.0F, 1.0F);
            graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(COD_ROTATION_BASE));
        } else {
            graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(COD_ROTATION_BASE));
        }

        graphics.m_280163_(COD_TEXTURE, -COD_SIZE / 2, -COD_SIZE / 2, 0, 0, COD_SIZE, COD_SIZE, COD_SIZE, COD_SIZE);

        RenderSystem.enableCull();
        graphics.m_280168_().m_85849_();
    }

    /**
     * The cursor uses the wider of the float and arrow sizes for its inset, so both sprites stay
     * on the track. The status icon above it shows the current control direction.
     */
    private void renderCursorAssembly(GuiGraphics graphics, int trackX, int trackY, int trackW, int trackH, float pos, int status) {
        pos = Mth.m_14036_(pos, 0.0f, 1.0f);
        int safeWidthLimit = Math.max(SIZE_FLOAT, SIZE_ARROW);
        int cx = getSafeCenterX(trackX, trackW, pos, safeWidthLimit);
        int cy = trackY + (trackH / 2);

        ResourceLocation statusIcon = STATUS_PAUSE;
        if (status == -1) statusIcon = STATUS_LEFT;
        if (status == 1) statusIcon = STATUS_RIGHT;
        blitIconCentered(graphics, statusIcon, cx - 1, cy + OFFSET_STATUS, SIZE_STATUS);

        blitIconCentered(graphics, ARROW_TOP, cx, cy + OFFSET_ARROW_TOP, SIZE_ARROW);

        // The shake is uniform in -1..1, and values under 0.5 in size are zeroed, so about half
        // the frames draw the float still and the rest offset it by a pixel.
        float shake = (float) (Math.random() - 0.5) * 2.0f;
        if (Math.abs(shake) < 0.5) shake = 0;

        blitIconCentered(graphics, CURSOR_FLOAT, cx + Math.round(shake), cy + 1, SIZE_FLOAT);
    }

    /**
     * Uses the same scaled layout as the tension bar. The fill is red below 15%, orange at 99% or
     * more, and green otherwise. Above the bar it shows either the cooldown seconds or a hint, and
     * the hint changes when the cursor is in the sweet spot.
     */
    private void renderProgressBar(GuiGraphics graphics, Minecraft mc, int visualCenterX, int y, float progress) {
        graphics.m_280168_().m_85836_();

        graphics.m_280168_().m_85841_(PROG_SCALE, PROG_SCALE, 1.0f);

        int scaledCenterX = (int) (visualCenterX / PROG_SCALE);
        int scaledY = (int) (y / PROG_SCALE);
        Component labelComp = Component.m_237115_("gui.bigfishmod.hud.progress");
        String percentStr = (int) (progress * 100) + "%";

        int labelW = mc.f_91062_.m_92852_(labelComp);
        int startX = scaledCenterX - (labelW + 4 + PROG_BAR_WIDTH + 4 + mc.f_91062_.m_92895_(percentStr)) / 2;

        graphics.m_280430_(mc.f_91062_, labelComp, startX, scaledY, 0xFFAAAAAA);

        int barX = startX + labelW + 4;
        graphics.m_280509_(barX, scaledY + 2, barX + PROG_BAR_WIDTH, scaledY + 2 + PROG_BAR_HEIGHT, 0xFF000000);

        int barColor = progress >= 0.99f ? 0xFFFFAA00 : 0xFF55FF55;
        if (progress < 0.15f) barColor = 0xFFFF5555;
        int fillW = (int) (PROG_BAR_WIDTH * progress);
        graphics.m_280509_(barX, scaledY + 2, barX + fillW, scaledY + 2 + PROG_BAR_HEIGHT, barColor);

        graphics.m_280488_(mc.f_91062_, percentStr, barX + PROG_BAR_WIDTH + 4, scaledY, 0xFFFFFFFF);

        if (reelCooldownTimer > 0) {
            String cdStr = String.format("%.1fs", reelCooldownTimer);
            int color = 0xFFFFFF55;
            int cdW = mc.f_91062_.m_92895_(cdStr);
            graphics.m_280488_(mc.f_91062_, cdStr, scaledCenterX - cdW / 2, scaledY - 10, color);
        } else {
            Component hint;
            int color;
            if (isSweetSpot) {
                hint = Component.m_237115_("gui.bigfishmod.hud.perfect_x2");
                color = 0xFFFFFFAA;
            } else {
                hint = Component.m_237115_("gui.bigfishmod.hud.press");
                color = 0xFF00FF00;
            }
            int hintW = mc.f_91062_.m_92852_(hint);
            graphics.m_280430_(mc.f_91062_, hint, scaledCenterX - hintW / 2, scaledY - 10, color);
        }

        graphics.m_280168_().m_85849_();
    }

    private void blitIconCentered(GuiGraphics graphics, ResourceLocation tex, int cx, int cy, int size) {
        graphics.m_280163_(tex, cx - size / 2, cy - size / 2, 0, 0, size, size, size, size);
    }

    /**
     * The help lines are drawn at 0.85 scale, so the target position is divided by the scale to
     * land 60 px left of and 75 px above the background.
     */
    private void renderLeftText(GuiGraphics graphics, Minecraft mc, int x, int y) {
        graphics.m_280168_().m_85836_();
        float scale = 0.85f;
        graphics.m_280168_().m_85841_(scale, scale, 1.0f);

        int textLeftX = (int) ((x - 60) / scale);
        int textBaseY = (int) ((y - 75) / scale);
        graphics.m_280430_(mc.f_91062_, Component.m_237115_("gui.bigfishmod.hud.control.right"), textLeftX, textBaseY, 0xFFFFFFFF);
        graphics.m_280430_(mc.f_91062_, Component.m_237115_("gui.bigfishmod.hud.control.left"), textLeftX, textBaseY + 12, 0xFFFFFFFF);
        graphics.m_280430_(mc.f_91062_, Component.m_237115_("gui.bigfishmod.hud.control.theme"), textLeftX, textBaseY + 24, 0xFFFFFFFF);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Starts a fresh round with the manager's current stats. It puts progress, cursor, fish,
     * tension and timers back to their starting values, and resets the control cycle to pause.
     * lastTime returns to 0, so the first frame's step is zero. It also tells the server that
     * reeling stopped and reloads the cached stamina.
     */
    private void resetGame() {
        currentStats = ClientTacticalManager.getCurrentStatsOrDefault();
        BigFishMod.LOGGER.info("[战术钓鱼][客户端] HUD重置，当前参数：moveSpeed={} aiChangeChance={} progressResistance={} sweetSpotSize={}",
                currentStats.moveSpeed, currentStats.aiChangeChance, currentStats.progressResistance, currentStats.sweetSpotSize);
        currentProgress = INIT_PROGRESS;
        controlSequenceIndex = 1;
        currentCursorPos = 0.5f;
        currentVelocity = 0.0f;
        currentFishPos = 0.5f;
        fishTargetPos = 0.5f;
        isFishMovingRight = true;
        reelCooldownTimer = 0.0f;
        isOverlapping = false;
        isSweetSpot = false;
        sweetSpotFeedbackTimer = 0.0f;
        timeSinceActive = 0.0f;
        lastTime = 0;
        roundCompleted = false;
        reelHeld = false;
        tension = 0.0f;
        lineBroken = false;
        staminaCostTimer = 0.0f;
        lastReelHeldState = false;
        recoverDelayTimer = 0.0f;
        reelHeld = false;
        BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(false));
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(stamina -> {
                cachedStamina = stamina.getStamina();
                cachedMaxStamina = stamina.getMaxStamina();
            });
        }
    }

    /**
     * Ends the round from outside the frame loop. It stops reeling locally and tells the server,
     * and it needs no overlay instance.
     */
    public static void onRoundCompletedClient() {
        roundCompleted = true;
        hasServerFish = false;
        reelHeld = false;
        lastReelHeldState = false;

        BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(false));
    }
    /**
     * roundCompleted is cleared even when no overlay exists yet; the rest of the reset happens
     * only through instance.
     */
    public static void onNewRoundFromServer() {
        roundCompleted = false;
        hasServerFish = true;
        if (instance != null) {
            instance.resetGame();
        }
    }
    private static boolean lastReelHeldState = false;
    /**
     * Opening a screen also clears reelHeld, so the reel cannot stay held behind a menu. Otherwise
     * input counts only during an active, unfinished round, at least 0.25 s after the last reset.
     */
    public static boolean isInputAllowed() {
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91080_ != null) {
            reelHeld = false;
            return false;
        }

        return isActive
                && ClientTacticalManager.isMiniGameActive()
                && !roundCompleted
                && instance != null
                && instance.timeSinceActive > 0.25f;
    }

    /**
     * Tension rises only while reeling with stamina, so running out of stamina lets the line
     * slacken even if reel is still held. The value is clamped before the threshold test, so it
     * can reach exactly 1.0.
     */
    private void updateTension(Minecraft mc, float dt) {
        if (reelHeld && cachedStamina > 0) {
            tension += TENSION_INC_RATE * dt;
        } else {
            tension -= TENSION_DEC_RATE * dt;
        }
        tension = Mth.m_14036_(tension, 0.0f, 1.0f);
        if (tension >= TENSION_FAIL_THRESHOLD) {
            lineBroken = true;
        }
    }

    /**
     * Ends the round as a failure. It marks the round done and stops reeling locally and on the
     * server, shows the broken-line message, reports the hook id if a hook still exists, and
     * clears the manager's current fish.
     */
    private void handleLineBroken(Minecraft mc) {
        if (!lineBroken) {
            return;
        }
        roundCompleted = true;
        reelHeld = false;
        lastReelHeldState = false;

        BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(false));

        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(Component.m_237115_("message.bigfishmod.line_broken"), true);
        }

        if (mc.f_91074_ != null && mc.f_91074_.f_36083_ != null) {
            int hookId = mc.f_91074_.f_36083_.m_19879_();
            BigFishNetwork.sendToServer(new C2STacticalLineBrokenPacket(hookId));
        }

        ClientTacticalManager.clearCurrentFish();
    }
}
