package app.resources;

/**
 * This abstract class holds only mutable public static int fields with no methods. Because none is
 * final, values are read at run time instead of being inlined, a reassignment is seen by later
 * reads, and no field can be a switch case label.
 */
public abstract class StringIds
{
    /**
     * Within each letter group the value rises with the suffix. For example, stringA is 2131951752
     * and stringA4 is 2131952685. The same suffix also rises from letter to letter, so stringA0 is
     * 2131951924 and stringZ0 is 2131951958. Neighbouring values are not evenly spaced (stringA is
     * 2131951752 and stringB is 2131951756), so no field can be derived from another by
     * arithmetic.
     */
    public static int stringA = 2131951752;

    public static int stringA0 = 2131951924;

    public static int stringA1 = 2131952136;

    public static int stringA2 = 2131952393;

    public static int stringA3 = 2131952547;

    public static int stringA4 = 2131952685;

    public static int stringB = 2131951756;

    public static int stringB0 = 2131951926;

    public static int stringB1 = 2131952139;

    public static int stringB2 = 2131952394;

    public static int stringB3 = 2131952548;

    public static int stringB4 = 2131952687;

    public static int stringC = 2131951757;

    public static int stringC0 = 2131951927;

    public static int stringC1 = 2131952149;

    public static int stringC2 = 2131952396;

    public static int stringC3 = 2131952549;

    public static int stringC4 = 2131952691;

    public static int stringD = 2131951758;

    public static int stringD0 = 2131951928;

    public static int stringD1 = 2131952159;

    public static int stringD2 = 2131952407;

    public static int stringD3 = 2131952550;

    public static int stringD4 = 2131952693;

    public static int stringE = 2131951759;

    public static int stringE0 = 2131951930;

    public static int stringE1 = 2131952160;

    public static int stringE2 = 2131952408;

    public static int stringE3 = 2131952551;

    public static int stringE4 = 2131952703;

    public static int stringF = 2131951760;

    public static int stringF0 = 2131951931;

    public static int stringF1 = 2131952162;

    public static int stringF2 = 2131952411;

    public static int stringF3 = 2131952552;

    public static int stringF4 = 2131952704;

    public static int stringG = 2131951763;

    public static int stringG0 = 2131951934;

    public static int stringG1 = 2131952163;

    public static int stringG2 = 2131952417;

    public static int stringG3 = 2131952553;

    public static int stringG4 = 2131952711;

    public static int stringH = 2131951778;

    public static int stringH0 = 2131951935;

    public static int stringH1 = 2131952165;

    public static int stringH2 = 2131952418;

    public static int stringH3 = 2131952554;

    public static int stringH4 = 2131952715;

    public static int stringI = 2131951780;

    public static int stringI0 = 2131951936;

    public static int stringI1 = 2131952169;

    public static int stringI2 = 2131952425;

    public static int stringI3 = 2131952555;

    public static int stringI4 = 2131952717;

    public static int stringJ = 2131951781;

    public static int stringJ0 = 2131951937;

    public static int stringJ1 = 2131952170;

    public static int stringJ2 = 2131952426;

    public static int stringJ3 = 2131952556;

    public static int stringJ4 = 2131952722;

    public static int stringK = 2131951783;

    public static int stringK0 = 2131951938;

    public static int stringK1 = 2131952171;

    public static int stringK2 = 2131952427;

    public static int stringK3 = 2131952557;

    public static int stringK4 = 2131952726;

    public static int stringL = 2131951788;

    public static int stringL0 = 2131951939;

    public static int stringL1 = 2131952175;

    public static int stringL2 = 2131952428;

    public static int stringL3 = 2131952558;

    public static int stringL4 = 2131952727;

    public static int stringM = 2131951790;

    public static int stringM0 = 2131951940;

    public static int stringM1 = 2131952176;

    public static int stringM2 = 2131952429;

    public static int stringM3 = 2131952559;

    public static int stringM4 = 2131952728;

    public static int stringN = 2131951797;

    public static int stringN0 = 2131951941;

    public static int stringN1 = 2131952178;

    public static int stringN2 = 2131952430;

    public static int stringN3 = 2131952560;

    public static int stringN4 = 2131952731;

    public static int stringO = 2131951798;

    public static int stringO0 = 2131951942;

    public static int stringO1 = 2131952184;

    public static int stringO2 = 2131952431;

    public static int stringO3 = 2131952561;

    /**
     * Groups O through Z stop at suffix 3, while A through N and all L-prefixed groups go up to
     * suffix 4. A name such as stringO4 does not exist here.
     */
    public static int stringP = 2131951800;

    public static int stringP0 = 2131951943;

    public static int stringP1 = 2131952185;

    public static int stringP2 = 2131952432;

    public static int stringP3 = 2131952562;

    public static int stringQ = 2131951821;

    public static int stringQ0 = 2131951944;

    public static int stringQ1 = 2131952189;

    public static int stringQ2 = 2131952433;

    public static int stringQ3 = 2131952575;

    public static int stringR = 2131951822;

    public static int stringR0 = 2131951945;

    public static int stringR1 = 2131952190;

    public static int stringR2 = 2131952435;

    public static int stringR3 = 2131952591;

    public static int stringS = 2131951825;

    public static int stringS0 = 2131951949;

    public static int stringS1 = 2131952191;

    public static int stringS2 = 2131952441;

    public static int stringS3 = 2131952592;

    public static int stringT = 2131951829;

    public static int stringT0 = 2131951951;

    public static int stringT1 = 2131952192;

    public static int stringT2 = 2131952442;

    public static int stringT3 = 2131952595;

    public static int stringU = 2131951830;

    public static int stringU0 = 2131951952;

    public static int stringU1 = 2131952194;

    public static int stringU2 = 2131952444;

    public static int stringU3 = 2131952596;

    public static int stringV = 2131951834;

    public static int stringV0 = 2131951953;

    public static int stringV1 = 2131952196;

    public static int stringV2 = 2131952445;

    public static int stringV3 = 2131952598;

    public static int stringW = 2131951835;

    public static int stringW0 = 2131951954;

    public static int stringW1 = 2131952199;

    public static int stringW2 = 2131952446;

    public static int stringW3 = 2131952602;

    public static int stringX = 2131951839;

    public static int stringX0 = 2131951955;

    public static int stringX1 = 2131952206;

    public static int stringX2 = 2131952448;

    public static int stringX3 = 2131952604;

    public static int stringY = 2131951843;

    public static int stringY0 = 2131951956;

    public static int stringY1 = 2131952213;

    public static int stringY2 = 2131952449;

    public static int stringY3 = 2131952605;

    public static int stringZ = 2131951844;

    public static int stringZ0 = 2131951958;

    public static int stringZ1 = 2131952214;

    public static int stringZ2 = 2131952450;

    public static int stringZ3 = 2131952606;

    /**
     * The L-prefixed groups begin below the plain letters: stringLa is 2131951646 and stringA is
     * 2131951752. Sorted by value, the fields form alternating blocks that partition the range
     * with no overlap. Lz ends at 2131951750 just below stringA. stringZ0 at 2131951958 is
     * followed directly by stringLa1 at 2131951959. stringLz4 at 2131952684 is followed by
     * stringA4 at 2131952685.
     */
    public static int stringLa = 2131951646;

    public static int stringLa0 = 2131951850;

    public static int stringLa1 = 2131951959;

    public static int stringLa2 = 2131952215;

    public static int stringLa3 = 2131952451;

    public static int stringLa4 = 2131952607;

    public static int stringLb = 2131951650;

    public static int stringLb0 = 2131951852;

    public static int stringLb1 = 2131951960;

    public static int stringLb2 = 2131952216;

    public static int stringLb3 = 2131952455;

    public static int stringLb4 = 2131952608;

    public static int stringLc = 2131951651;

    public static int stringLc0 = 2131951854;

    public static int stringLc1 = 2131951968;

    public static int stringLc2 = 2131952217;

    public static int stringLc3 = 2131952461;

    public static int stringLc4 = 2131952609;

    public static int stringLd = 2131951652;

    public static int stringLd0 = 2131951855;

    public static int stringLd1 = 2131951969;

    public static int stringLd2 = 2131952218;

    public static int stringLd3 = 2131952462;

    public static int stringLd4 = 2131952611;

    public static int stringLe = 2131951653;

    public static int stringLe0 = 2131951856;

    public static int stringLe1 = 2131951970;

    public static int stringLe2 = 2131952238;

    public static int stringLe3 = 2131952464;

    public static int stringLe4 = 2131952612;

    public static int stringLf = 2131951655;

    public static int stringLf0 = 2131951857;

    public static int stringLf1 = 2131951993;

    public static int stringLf2 = 2131952240;

    public static int stringLf3 = 2131952465;

    public static int stringLf4 = 2131952613;

    public static int stringLg = 2131951656;

    public static int stringLg0 = 2131951858;

    public static int stringLg1 = 2131951995;

    public static int stringLg2 = 2131952241;

    public static int stringLg3 = 2131952469;

    public static int stringLg4 = 2131952615;

    public static int stringLh = 2131951659;

    public static int stringLh0 = 2131951859;

    public static int stringLh1 = 2131951996;

    public static int stringLh2 = 2131952275;

    public static int stringLh3 = 2131952471;

    public static int stringLh4 = 2131952620;

    public static int stringLi = 2131951661;

    public static int stringLi0 = 2131951860;

    public static int stringLi1 = 2131951997;

    public static int stringLi2 = 2131952276;

    public static int stringLi3 = 2131952473;

    public static int stringLi4 = 2131952621;

    public static int stringLj = 2131951664;

    public static int stringLj0 = 2131951862;

    public static int stringLj1 = 2131951998;

    public static int stringLj2 = 2131952277;

    public static int stringLj3 = 2131952474;

    public static int stringLj4 = 2131952622;

    public static int stringLk = 2131951665;

    public static int stringLk0 = 2131951863;

    public static int stringLk1 = 2131951999;

    public static int stringLk2 = 2131952279;

    public static int stringLk3 = 2131952475;

    public static int stringLk4 = 2131952626;

    public static int stringLl = 2131951666;

    public static int stringLl0 = 2131951865;

    public static int stringLl1 = 2131952003;

    public static int stringLl2 = 2131952281;

    public static int stringLl3 = 2131952476;

    public static int stringLl4 = 2131952628;

    public static int stringLm = 2131951669;

    public static int stringLm0 = 2131951869;

    public static int stringLm1 = 2131952004;

    public static int stringLm2 = 2131952282;

    public static int stringLm3 = 2131952478;

    public static int stringLm4 = 2131952629;

    public static int stringLn = 2131951683;

    public static int stringLn0 = 2131951872;

    public static int stringLn1 = 2131952010;

    public static int stringLn2 = 2131952357;

    public static int stringLn3 = 2131952490;

    public static int stringLn4 = 2131952634;

    public static int stringLo = 2131951684;

    public static int stringLo0 = 2131951873;

    public static int stringLo1 = 2131952011;

    public static int stringLo2 = 2131952359;

    public static int stringLo3 = 2131952492;

    public static int stringLo4 = 2131952641;

    public static int stringLp = 2131951689;

    public static int stringLp0 = 2131951875;

    public static int stringLp1 = 2131952016;

    public static int stringLp2 = 2131952361;

    public static int stringLp3 = 2131952495;

    public static int stringLp4 = 2131952645;

    public static int stringLq = 2131951690;

    public static int stringLq0 = 2131951876;

    public static int stringLq1 = 2131952017;

    public static int stringLq2 = 2131952363;

    public static int stringLq3 = 2131952496;

    public static int stringLq4 = 2131952653;

    public static int stringLr = 2131951691;

    public static int stringLr0 = 2131951880;

    public static int stringLr1 = 2131952018;

    public static int stringLr2 = 2131952372;

    public static int stringLr3 = 2131952500;

    public static int stringLr4 = 2131952654;

    public static int stringLs = 2131951692;

    public static int stringLs0 = 2131951904;

    public static int stringLs1 = 2131952019;

    public static int stringLs2 = 2131952374;

    public static int stringLs3 = 2131952504;

    public static int stringLs4 = 2131952661;

    public static int stringLt = 2131951699;

    public static int stringLt0 = 2131951908;

    public static int stringLt1 = 2131952021;

    public static int stringLt2 = 2131952376;

    public static int stringLt3 = 2131952505;

    public static int stringLt4 = 2131952662;

    public static int stringLu = 2131951701;

    public static int stringLu0 = 2131951910;

    public static int stringLu1 = 2131952043;

    public static int stringLu2 = 2131952385;

    public static int stringLu3 = 2131952514;

    public static int stringLu4 = 2131952663;

    public static int stringLv = 2131951703;

    public static int stringLv0 = 2131951911;

    public static int stringLv1 = 2131952083;

    public static int stringLv2 = 2131952386;

    public static int stringLv3 = 2131952534;

    public static int stringLv4 = 2131952673;

    public static int stringLw = 2131951707;

    public static int stringLw0 = 2131951912;

    public static int stringLw1 = 2131952095;

    public static int stringLw2 = 2131952387;

    public static int stringLw3 = 2131952543;

    public static int stringLw4 = 2131952676;

    public static int stringLx = 2131951720;

    public static int stringLx0 = 2131951913;

    public static int stringLx1 = 2131952110;

    public static int stringLx2 = 2131952390;

    public static int stringLx3 = 2131952544;

    public static int stringLx4 = 2131952679;

    public static int stringLy = 2131951728;

    public static int stringLy0 = 2131951916;

    public static int stringLy1 = 2131952125;

    public static int stringLy2 = 2131952391;

    public static int stringLy3 = 2131952545;

    public static int stringLy4 = 2131952680;

    public static int stringLz = 2131951750;

    public static int stringLz0 = 2131951921;

    public static int stringLz1 = 2131952127;

    public static int stringLz2 = 2131952392;

    public static int stringLz3 = 2131952546;

    public static int stringLz4 = 2131952684;
}
