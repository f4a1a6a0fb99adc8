package net.selrora.bigfishmod.entity.fish;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.RegistryObject;

/**
 * Keeps no fish list of its own. Every pick reads FishManager.REGISTERED_ENTITIES at call time.
 */
public class RoeConfig {

    private static final Random RANDOM = new Random();

    /**
     * Mètode buit; cridar-lo només força la inicialització estàtica de la classe.
     */
    public static void registerFishTypes() {
    }

    /**
     * Retorna un tipus de peix aleatori de tots els registrats a FishManager.
     * @return Un EntityType aleatori de UniversalFishEntity, o null si no n'hi ha cap.
     */
    public static EntityType<UniversalFishEntity> getRandomFishType() {
        // Agafa tots els RegistryObjects creats al Manager
        Collection<RegistryObject<EntityType<UniversalFishEntity>>> allFish = FishManager.REGISTERED_ENTITIES.values();

        // With no fish registered there is nothing to choose from, and nextInt(0) would throw.
        if (allFish.isEmpty()) {
            return null;
        }

        // Converteix la col·lecció a una llista per poder triar per índex
        List<RegistryObject<EntityType<UniversalFishEntity>>> list = new ArrayList<>(allFish);

        // Busca un índex aleatori i extreu l'EntityType
        int randomIndex = RANDOM.nextInt(list.size());
        // get() throws if the entity registry has not fired yet.
        return list.get(randomIndex).get();
    }
}
