package net.selrora.bigfishmod.client.fishing;

import net.minecraft.util.Mth;

// 这个类承载计算后的参数
public class FishTacticalStats {
    private static final float BASE_SPEED = 0.4f;   // 基础移动速度
    private static final float BASE_AI_FREQ = 0.015f;   // 基础变向频率 (1.5% 可调)
    private static final float BASE_BAR_WIDTH = 40.0f;  // 基础甜点区宽度

    public float moveSpeed;       // 指针转速
    public float aiChangeChance;  // 变向概率
    public float progressResistance; // 往前推的难度系数
    public float sweetSpotSize;   // 甜点区大小

    /**
     * Every modifier is clamped to plus or minus 0.5, so speed, AI chance and resistance stay
     * within half to one and a half times their base.
     */
    public FishTacticalStats(float strength, float stamina, float perception, float luck, float weight) {
        // 1. 蛮力 -> 指针速度
        // 蛮力 10 为基准 (0.0增益)，蛮力越高，转速越快
        // (strength - 10) / 20.0 -> 强10增速0.5，弱10减速0.5
        float speedMod = (strength - 10f) / 20.0f;
        speedMod = Mth.m_14036_(speedMod, -0.5f, 0.5f); // 限制最大差距为 50%
        this.moveSpeed = BASE_SPEED * (1.0f + speedMod);

        // 2. 感知 -> AI变向频率
        float aiMod = (perception - 10f) / 20.0f;
        aiMod = Mth.m_14036_(aiMod, -0.5f, 0.5f);
        this.aiChangeChance = BASE_AI_FREQ * (1.0f + aiMod);

        // 3. 弹力 + 重量 -> 阻力
        float resistanceStat = (stamina * 0.7f) + (weight * 0.3f);
        float resMod = (resistanceStat - 10f) / 20.0f;
        resMod = Mth.m_14036_(resMod, -0.5f, 0.5f);
        this.progressResistance = 1.0f + resMod;

        // 4. 幸运 -> 容错 (甜点区大小)
        // 幸运不进行 10 的比较，幸运越高，区域越大
        // luck / 100 限制在 0 ~ 0.2 之间，加到 0.4 的基础值上
        float luckMod = luck / 100.0f;
        // Negative luck clamps to 0 and luck of 20 or more gives 0.2, so the size always falls
        // between 0.4 and 0.6.
        this.sweetSpotSize = 0.4f + Mth.m_14036_(luckMod, 0f, 0.2f);
    }
}
