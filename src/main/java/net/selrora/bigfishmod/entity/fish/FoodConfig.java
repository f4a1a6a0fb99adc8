package net.selrora.bigfishmod.entity.fish;

/**
 * Configuració per a les propietats de menjar dels peixos.
 * @param nutrition Valor de fam que dóna (1 mitja post = 1, 1 post sencera = 2).
 * @param saturation Factor de saturació.
 * @param isMeat Si és carn (útil per mobs com llops o gats que s'alimenten de carn).
 */

public record FoodConfig(int nutrition, float saturation, boolean isMeat) {
    // Valors per defecte si no en definim uns de personalitzats
    public static final FoodConfig DEFAULT = new FoodConfig(2, 0.3f, true);
}
