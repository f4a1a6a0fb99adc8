/*
 * Reads extra fish IDs, one per line, from a text file in the bigfishmod subfolder of the game
 * config folder. It creates the folder and a template file on first use. The result is a plain
 * list in file order, and nothing is registered here.
 */
package net.selrora.bigfishmod.entity.fish;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.selrora.bigfishmod.BigFishMod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 文本驱动的新鱼ID注册
 * 文件：config/bigfishmod/custom_fish_list.txt
 * 每行写一个ID
 * 支持 `#` 行首注释。
 */
public class ExtraFishLoader {

    private static final String FILE_NAME = "custom_fish_list.txt";

    public static List<String> loadExtraFishIds() {
        List<String> result = new ArrayList<>();
        try {
            Path configDir = FMLPaths.CONFIGDIR.get();
            Path folder = configDir.resolve("bigfishmod"); // 统一子目录
            Files.createDirectories(folder);
            Path file = folder.resolve(FILE_NAME);

            // 首次生成模板
            if (Files.notExists(file)) {
                List<String> template = List.of(
                        "# null",
                        "# Under development"
                );
                Files.write(file, template, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
                BigFishMod.LOGGER.info("[BigFishMod] 已在 {} 生成 " + FILE_NAME + " 模板。", file.toAbsolutePath());
                return result;
            }

            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                // Lines are trimmed, so indented '#' lines also count as comments; case is kept
                // and duplicates are not removed.
                if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
                result.add(trimmed);
            }

            if (!result.isEmpty()) {
                BigFishMod.LOGGER.info("[BigFishMod] 从 " + FILE_NAME + " 读取到 {} 个自定义鱼ID：{}", result.size(), result);
            }
        } catch (IOException e) {
            BigFishMod.LOGGER.error("[BigFishMod] 读取 " + FILE_NAME + " 失败：", e);
        }
        return result;
    }
}
