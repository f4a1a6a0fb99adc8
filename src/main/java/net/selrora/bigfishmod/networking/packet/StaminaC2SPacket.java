package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkEvent;

/**
 * The client sends only the restore type, and the server decides whether to restore and how much.
 */
public class StaminaC2SPacket {
    private final RestoreType restoreType;

    // Claves de traducción de los mensajes
    public static final String MESSAGE_STAMINA = "message.bigfishmod.stamina";
    public static final String MESSAGE_NO_STAMINA = "message.bigfishmod.no_stamina";
    public static final String MESSAGE_CANNOT_RESTORE = "message.bigfishmod.cannot_restore";
    public static final String MESSAGE_STAMINA_RESTORED = "message.bigfishmod.stamina_restored";

    // Enumeración de tipos de recuperación de estaminas
    public enum RestoreType {
        PASSIVE_REST,  // Descanso pasivo
        ACTIVE_REST,   // Descanso activo
        SPECIAL_ITEM,  // Recuperación con ítem especial
        FISHING_REST   // Recuperación mientras pesca
    }

    // Constructor que recibe el tipo de recuperación de estaminas
    public StaminaC2SPacket(RestoreType restoreType) {
        this.restoreType = restoreType;
    }

    // Constructor que deserializa el paquete desde el buffer de datos
    public StaminaC2SPacket(FriendlyByteBuf buf) {
        // Must read exactly what toBytes writes, in the same order, or the packet decodes wrongly.
        this.restoreType = buf.m_130066_(RestoreType.class); // Leer el tipo de recuperación
    }

    // Método para serializar el paquete a bytes
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130068_(this.restoreType); // Escribir el tipo de recuperación en el buffer
    }

    // Método que maneja el procesamiento del paquete al recibirlo
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The work runs later on the server thread, so everything inside is done after handle()
        // has already returned.
        context.enqueueWork(() -> {
            // Obtener el jugador que envió el paquete
            ServerPlayer player = context.getSender();
            // This level is used both for the rain check and for playing the sound.
            ServerLevel level = player.m_284548_();

            // Verificar si el jugador cumple con las condiciones necesarias para restaurar estaminas
            if (canRestoreStamina(player, this.restoreType)) {
                // Without the capability nothing happens: no stamina, no message, no sound, and no
                // error message either.
                player.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(stamina -> {
                    // Determinar el monto de recuperación según el tipo de recuperación
                    int restoreAmount = 5; // Valor inicial por defecto

                    // FISHING_REST has no case and keeps the default of 5. For example, fishing in
                    // rain gives 5 + 1 = 6.
                    switch (this.restoreType) {
                        case PASSIVE_REST:
                            restoreAmount = 2; // Descanso pasivo da un poco de estaminas
                            break;
                        case ACTIVE_REST:
                            restoreAmount = 5; // Descanso activo da más estaminas
                            break;
                        case SPECIAL_ITEM:
                            restoreAmount = 10; // Usar un ítem especial da un aumento significativo
                            break;
                    }

                    // Modificador por lluvia para mejorar la recuperación de estaminas
                    restoreAmount = adjustRestoreByEnvironment(player, level, restoreAmount);

                    // Restaurar estaminas y avisar al jugador
                    stamina.addStamina(restoreAmount);
                    player.m_213846_(Component.m_237110_(MESSAGE_STAMINA_RESTORED, restoreAmount)
                            .m_130940_(ChatFormatting.GREEN)); // Mensaje con formato de color
                    level.m_5594_(null, player.m_20097_(), SoundEvents.f_12277_, SoundSource.PLAYERS, 0.5F,
                            level.f_46441_.m_188501_() * 0.1F + 0.9F); // Sonido de recompensa
                });
            } else {
                // Mensaje de error si el jugador no puede restaurar estaminas
                player.m_213846_(Component.m_237115_(MESSAGE_CANNOT_RESTORE)
                        .m_130940_(ChatFormatting.RED)); // Mensaje de error con formato de color
            }
        });

        // True is returned before the queued work runs, so it does not mean stamina was restored.
        return true; // El paquete fue procesado correctamente
    }

    // Métodos auxiliares para validar si se puede restaurar estaminas
    private boolean canRestoreStamina(Player player, RestoreType restoreType) {
        // Comprobar salud, pesca y condiciones específicas según el tipo de recuperación
        if (player.m_21224_()) {
            return false; // No puede restaurar si está muerto
        }

        // PASSIVE_REST and ACTIVE_REST share one condition and differ only in the amount restored.
        switch (restoreType) {
            case PASSIVE_REST:
            case ACTIVE_REST:
                return !isFishing(player) && !isInCombat(player) && !player.m_6117_();
            case SPECIAL_ITEM:
                return player.m_6117_(); // Permitir solo si el jugador está utilizando un ítem
            case FISHING_REST:
                return isFishing(player) && !isReelingIn(player); // Solo permitir si está pescando y no recogiendo
        }

        // Needed to compile, since Java does not treat this switch as exhaustive. It is not
        // reached for any RestoreType value.
        return false;
    }

    // Método para ajustar la cantidad de estaminas restauradas según el entorno
    private int adjustRestoreByEnvironment(Player player, ServerLevel level, int baseAmount) {
        // Modificar la cantidad de recuperación si llueve en la posición del jugador
        if (level.m_46758_(player.m_20183_())) {
            // A flat +1 for every restore type. For example, PASSIVE_REST in rain gives 2 + 1 = 3,
            // and SPECIAL_ITEM gives 10 + 1 = 11.
            baseAmount += 1; // Recuperar un poco más bajo la lluvia
        }

        return baseAmount;
    }

    // Métodos auxiliares para verificar el estado del jugador
    private boolean isFishing(Player player) {
        // Verificar si el jugador está utilizando una caña de pescar
        return player.m_6117_() && player.m_21211_().m_150930_(Items.f_42523_);
    }

    private boolean isReelingIn(Player player) {
        // Verificar si el jugador está recogiendo la caña de pescar
        return false;
    }

    private boolean isInCombat(Player player) {
        // Aquí puedes agregar la lógica de combate para el jugador
        return false;
    }

    private boolean hasWaterAround(Player player, ServerLevel level, int radius) {
        // Verifica si hay agua cerca del jugador
        return level.m_45556_(player.m_20191_().m_82400_(radius))
                .filter(state -> state.m_60713_(Blocks.f_49990_))
                .findAny().isPresent();
    }
}
