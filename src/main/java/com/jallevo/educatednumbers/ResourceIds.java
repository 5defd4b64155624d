/*
 * Holds Android resource ids as int constants, so other classes can read them from one holder. The
 * first block is a grid of literal ints. Reading each column top to bottom, and then the columns
 * left to right, the values climb without a break in order. The second block gives ids from the
 * generated R class camel-case names: string ids first, then flag drawables. There are no methods
 * and no mutable state, so there is no call order to keep.
 */
package com.jallevo.educatednumbers;

/** String resource ids, each field named after the hex value it holds. */
public final class ResourceIds {
    /**
     * The seven columns continue each other. Column one starts here at 0x7F100000 and runs down to
     * 0x7F100035 at the bottom row. Column two picks up at 0x7F100036, and column three at
     * 0x7F1000C0. A new id therefore belongs at its sorted hex position, not at the end of a row.
     * The first value works out as 0x7F000000 (2130706432) plus 0x100000 (1048576), which gives
     * 2131755008.
     */
    public static final int  RES_7F100000=2131755008; public static final int  RES_7F100036=2131755062; public static final int  RES_7F1000C0=2131755200; public static final int  RES_7F10014E=2131755342; public static final int  RES_7F1001D8=2131755480; public static final int  RES_7F100254=2131755604; public static final int  RES_7F1002B5=2131755701;
    /**
     * Every value is 2131755008 plus the last three hex digits of the name. Here RES_7F100002 is
     * 2131755008 + 2 = 2131755010. In the next column, RES_7F100037 is 2131755008 + 0x37 (55) =
     * 2131755063.
     */
    public static final int  RES_7F100002=2131755010; public static final int  RES_7F100037=2131755063; public static final int  RES_7F1000C1=2131755201; public static final int  RES_7F10014F=2131755343; public static final int  RES_7F1001D9=2131755481; public static final int  RES_7F100255=2131755605; public static final int  RES_7F1002B6=2131755702;
    public static final int  RES_7F100003=2131755011; public static final int  RES_7F100038=2131755064; public static final int  RES_7F1000C2=2131755202; public static final int  RES_7F100151=2131755345; public static final int  RES_7F1001DA=2131755482; public static final int  RES_7F100256=2131755606; public static final int  RES_7F1002B8=2131755704;
    public static final int  RES_7F100004=2131755012; public static final int  RES_7F100039=2131755065; public static final int  RES_7F1000C4=2131755204; public static final int  RES_7F100155=2131755349; public static final int  RES_7F1001DC=2131755484; public static final int  RES_7F100257=2131755607; public static final int  RES_7F1002B9=2131755705;
    public static final int  RES_7F100005=2131755013; public static final int  RES_7F10003A=2131755066; public static final int  RES_7F1000C5=2131755205; public static final int  RES_7F100156=2131755350; public static final int  RES_7F1001EA=2131755498; public static final int  RES_7F100259=2131755609; public static final int  RES_7F1002BA=2131755706;
    /**
     * Values need not be consecutive. In column two, RES_7F10003A is followed by RES_7F100056, so
     * a gap in the names shows as the same gap in the numbers (2131755066 to 2131755094).
     */
    public static final int  RES_7F100006=2131755014; public static final int  RES_7F100056=2131755094; public static final int  RES_7F1000C6=2131755206; public static final int  RES_7F100157=2131755351; public static final int  RES_7F1001EC=2131755500; public static final int  RES_7F10025A=2131755610; public static final int  RES_7F1002BB=2131755707;
    public static final int  RES_7F100008=2131755016; public static final int  RES_7F100057=2131755095; public static final int  RES_7F1000C7=2131755207; public static final int  RES_7F100168=2131755368; public static final int  RES_7F1001ED=2131755501; public static final int  RES_7F10025B=2131755611; public static final int  RES_7F1002BD=2131755709;
    public static final int  RES_7F100009=2131755017; public static final int  RES_7F10005B=2131755099; public static final int  RES_7F1000C8=2131755208; public static final int  RES_7F10016A=2131755370; public static final int  RES_7F1001EE=2131755502; public static final int  RES_7F10025C=2131755612; public static final int  RES_7F1002BE=2131755710;
    public static final int  RES_7F10000A=2131755018; public static final int  RES_7F10005F=2131755103; public static final int  RES_7F1000CB=2131755211; public static final int  RES_7F10016B=2131755371; public static final int  RES_7F1001EF=2131755503; public static final int  RES_7F10025D=2131755613; public static final int  RES_7F1002BF=2131755711;
    public static final int  RES_7F10000B=2131755019; public static final int  RES_7F100063=2131755107; public static final int  RES_7F1000CE=2131755214; public static final int  RES_7F10016C=2131755372; public static final int  RES_7F1001F1=2131755505; public static final int  RES_7F10025E=2131755614; public static final int  RES_7F1002C0=2131755712;
    public static final int  RES_7F10000C=2131755020; public static final int  RES_7F100066=2131755110; public static final int  RES_7F1000CF=2131755215; public static final int  RES_7F10016D=2131755373; public static final int  RES_7F1001F3=2131755507; public static final int  RES_7F10025F=2131755615; public static final int  RES_7F1002C1=2131755713;
    /**
     * A worked check from column four: 0x192 is 402, and 2131755008 + 402 = 2131755410. That is
     * the value given to RES_7F100192.
     */
    public static final int  RES_7F10000D=2131755021; public static final int  RES_7F100067=2131755111; public static final int  RES_7F1000D0=2131755216; public static final int  RES_7F100192=2131755410; public static final int  RES_7F1001F4=2131755508; public static final int  RES_7F100260=2131755616; public static final int  RES_7F1002C2=2131755714;
    public static final int  RES_7F10000E=2131755022; public static final int  RES_7F100069=2131755113; public static final int  RES_7F1000D1=2131755217; public static final int  RES_7F100196=2131755414; public static final int  RES_7F1001F5=2131755509; public static final int  RES_7F100261=2131755617; public static final int  RES_7F1002C4=2131755716;
    public static final int  RES_7F10000F=2131755023; public static final int  RES_7F10006A=2131755114; public static final int  RES_7F1000D2=2131755218; public static final int  RES_7F100197=2131755415; public static final int  RES_7F1001F6=2131755510; public static final int  RES_7F100262=2131755618; public static final int  RES_7F1002C5=2131755717;
    /**
     * These are compile-time constants: static final ints with literal initializers. Java copies
     * their values into every class that reads them when that class is compiled. If a value here
     * is changed, every user must be recompiled, or it keeps the old number.
     */
    public static final int  RES_7F100010=2131755024; public static final int  RES_7F10006B=2131755115; public static final int  RES_7F1000D3=2131755219; public static final int  RES_7F100198=2131755416; public static final int  RES_7F1001F7=2131755511; public static final int  RES_7F100264=2131755620; public static final int  RES_7F1002CF=2131755727;
    public static final int  RES_7F100011=2131755025; public static final int  RES_7F10006D=2131755117; public static final int  RES_7F1000D4=2131755220; public static final int  RES_7F100199=2131755417; public static final int  RES_7F1001F8=2131755512; public static final int  RES_7F100266=2131755622; public static final int  RES_7F1002DD=2131755741;
    public static final int  RES_7F100012=2131755026; public static final int  RES_7F10006E=2131755118; public static final int  RES_7F1000D5=2131755221; public static final int  RES_7F10019A=2131755418; public static final int  RES_7F1001F9=2131755513; public static final int  RES_7F100268=2131755624; public static final int  RES_7F1002DE=2131755742;
    /**
     * A worked check from column two: 0x73 is 115, and 2131755008 + 115 = 2131755123, matching
     * RES_7F100073.
     */
    public static final int  RES_7F100013=2131755027; public static final int  RES_7F100073=2131755123; public static final int  RES_7F1000D6=2131755222; public static final int  RES_7F10019B=2131755419; public static final int  RES_7F1001FA=2131755514; public static final int  RES_7F10026B=2131755627; public static final int  RES_7F1002DF=2131755743;
    public static final int  RES_7F100014=2131755028; public static final int  RES_7F10007D=2131755133; public static final int  RES_7F1000D7=2131755223; public static final int  RES_7F10019E=2131755422; public static final int  RES_7F1001FB=2131755515; public static final int  RES_7F10026C=2131755628; public static final int  RES_7F1002E1=2131755745;
    public static final int  RES_7F100015=2131755029; public static final int  RES_7F10007E=2131755134; public static final int  RES_7F1000D8=2131755224; public static final int  RES_7F10019F=2131755423; public static final int  RES_7F100202=2131755522; public static final int  RES_7F10026D=2131755629; public static final int  RES_7F1002E2=2131755746;
    public static final int  RES_7F100016=2131755030; public static final int  RES_7F10008A=2131755146; public static final int  RES_7F1000D9=2131755225; public static final int  RES_7F1001A0=2131755424; public static final int  RES_7F100203=2131755523; public static final int  RES_7F10026E=2131755630; public static final int  RES_7F1002E4=2131755748;
    public static final int  RES_7F100017=2131755031; public static final int  RES_7F10008B=2131755147; public static final int  RES_7F1000DA=2131755226; public static final int  RES_7F1001A1=2131755425; public static final int  RES_7F100206=2131755526; public static final int  RES_7F10026F=2131755631; public static final int  RES_7F1002E5=2131755749;
    public static final int  RES_7F100018=2131755032; public static final int  RES_7F10008C=2131755148; public static final int  RES_7F1000DD=2131755229; public static final int  RES_7F1001A2=2131755426; public static final int  RES_7F100207=2131755527; public static final int  RES_7F100270=2131755632; public static final int  RES_7F1002E7=2131755751;
    /**
     * The leading 0x7F byte keeps every value below Integer.MAX_VALUE (0x7FFFFFFF, 2147483647).
     * The ints therefore stay positive, and comparing or sorting them needs no unsigned handling.
     */
    public static final int  RES_7F100019=2131755033; public static final int  RES_7F100090=2131755152; public static final int  RES_7F1000DE=2131755230; public static final int  RES_7F1001A3=2131755427; public static final int  RES_7F100208=2131755528; public static final int  RES_7F100272=2131755634; public static final int  RES_7F1002E9=2131755753;
    public static final int  RES_7F10001A=2131755034; public static final int  RES_7F100091=2131755153; public static final int  RES_7F1000DF=2131755231; public static final int  RES_7F1001A4=2131755428; public static final int  RES_7F100209=2131755529; public static final int  RES_7F100277=2131755639; public static final int  RES_7F1002EA=2131755754;
    public static final int  RES_7F10001B=2131755035; public static final int  RES_7F100096=2131755158; public static final int  RES_7F1000E0=2131755232; public static final int  RES_7F1001A5=2131755429; public static final int  RES_7F10020F=2131755535; public static final int  RES_7F100278=2131755640; public static final int  RES_7F1002EB=2131755755;
    public static final int  RES_7F10001C=2131755036; public static final int  RES_7F100097=2131755159; public static final int  RES_7F1000E2=2131755234; public static final int  RES_7F1001A7=2131755431; public static final int  RES_7F100210=2131755536; public static final int  RES_7F100279=2131755641; public static final int  RES_7F1002EC=2131755756;
    public static final int  RES_7F10001D=2131755037; public static final int  RES_7F100098=2131755160; public static final int  RES_7F1000E3=2131755235; public static final int  RES_7F1001A8=2131755432; public static final int  RES_7F100212=2131755538; public static final int  RES_7F10027A=2131755642; public static final int  RES_7F1002EE=2131755758;
    public static final int  RES_7F10001E=2131755038; public static final int  RES_7F100099=2131755161; public static final int  RES_7F1000E5=2131755237; public static final int  RES_7F1001AB=2131755435; public static final int  RES_7F100213=2131755539; public static final int  RES_7F100282=2131755650; public static final int  RES_7F1002F0=2131755760;
    public static final int  RES_7F10001F=2131755039; public static final int  RES_7F10009A=2131755162; public static final int  RES_7F1000E6=2131755238; public static final int  RES_7F1001AC=2131755436; public static final int  RES_7F100215=2131755541; public static final int  RES_7F100283=2131755651; public static final int  RES_7F1002F2=2131755762;
    public static final int  RES_7F100020=2131755040; public static final int  RES_7F10009B=2131755163; public static final int  RES_7F1000E9=2131755241; public static final int  RES_7F1001AD=2131755437; public static final int  RES_7F100218=2131755544; public static final int  RES_7F100285=2131755653; public static final int  RES_7F1002F4=2131755764;
    /**
     * A worked check from column three: 0xF6 is 246, so RES_7F1000F6 holds 2131755008 + 246 =
     * 2131755254.
     */
    public static final int  RES_7F100021=2131755041; public static final int  RES_7F10009D=2131755165; public static final int  RES_7F1000F6=2131755254; public static final int  RES_7F1001AE=2131755438; public static final int  RES_7F100219=2131755545; public static final int  RES_7F100288=2131755656; public static final int  RES_7F1002F7=2131755767;
    public static final int  RES_7F100022=2131755042; public static final int  RES_7F10009E=2131755166; public static final int  RES_7F1000FC=2131755260; public static final int  RES_7F1001AF=2131755439; public static final int  RES_7F10021A=2131755546; public static final int  RES_7F100289=2131755657; public static final int  RES_7F1002F8=2131755768;
    public static final int  RES_7F100023=2131755043; public static final int  RES_7F10009F=2131755167; public static final int  RES_7F100108=2131755272; public static final int  RES_7F1001B0=2131755440; public static final int  RES_7F10021B=2131755547; public static final int  RES_7F10028A=2131755658; public static final int  RES_7F1002F9=2131755769;
    /**
     * The seventh column ends on this row at RES_7F1002FA. 0x2FA is 762, and 2131755008 + 762 =
     * 2131755770, the largest value in the grid. Any id above it would go after this field.
     */
    public static final int  RES_7F100024=2131755044; public static final int  RES_7F1000A0=2131755168; public static final int  RES_7F100109=2131755273; public static final int  RES_7F1001B1=2131755441; public static final int  RES_7F10021D=2131755549; public static final int  RES_7F10028B=2131755659; public static final int  RES_7F1002FA=2131755770;
    /**
     * From here down the rows hold six fields, because the seventh column has ended. Column six
     * continues down from RES_7F100291 to RES_7F1002B4 at the bottom row. Column seven then
     * carries on from RES_7F1002B5 at the top.
     */
    public static final int  RES_7F100025=2131755045; public static final int  RES_7F1000A2=2131755170; public static final int  RES_7F10010C=2131755276; public static final int  RES_7F1001B2=2131755442; public static final int  RES_7F10021E=2131755550; public static final int  RES_7F10028C=2131755660;
    public static final int  RES_7F100026=2131755046; public static final int  RES_7F1000A5=2131755173; public static final int  RES_7F100110=2131755280; public static final int  RES_7F1001B3=2131755443; public static final int  RES_7F10021F=2131755551; public static final int  RES_7F10028D=2131755661;
    public static final int  RES_7F100027=2131755047; public static final int  RES_7F1000A8=2131755176; public static final int  RES_7F100111=2131755281; public static final int  RES_7F1001B7=2131755447; public static final int  RES_7F100224=2131755556; public static final int  RES_7F100291=2131755665;
    public static final int  RES_7F100028=2131755048; public static final int  RES_7F1000A9=2131755177; public static final int  RES_7F100112=2131755282; public static final int  RES_7F1001B8=2131755448; public static final int  RES_7F10023B=2131755579; public static final int  RES_7F10029A=2131755674;
    /**
     * Two fields with the same name would fail to compile. Two fields with the same value would
     * compile without any error. Keeping the hex in each name equal to its value is the only thing
     * here that makes a clash easy to see.
     */
    public static final int  RES_7F100029=2131755049; public static final int  RES_7F1000AA=2131755178; public static final int  RES_7F100118=2131755288; public static final int  RES_7F1001B9=2131755449; public static final int  RES_7F10023F=2131755583; public static final int  RES_7F10029B=2131755675;
    public static final int  RES_7F10002A=2131755050; public static final int  RES_7F1000AB=2131755179; public static final int  RES_7F100119=2131755289; public static final int  RES_7F1001BA=2131755450; public static final int  RES_7F100240=2131755584; public static final int  RES_7F10029E=2131755678;
    public static final int  RES_7F10002B=2131755051; public static final int  RES_7F1000AD=2131755181; public static final int  RES_7F10011C=2131755292; public static final int  RES_7F1001BB=2131755451; public static final int  RES_7F100241=2131755585; public static final int  RES_7F10029F=2131755679;
    public static final int  RES_7F10002C=2131755052; public static final int  RES_7F1000B2=2131755186; public static final int  RES_7F10011D=2131755293; public static final int  RES_7F1001BC=2131755452; public static final int  RES_7F100242=2131755586; public static final int  RES_7F1002A1=2131755681;
    public static final int  RES_7F10002D=2131755053; public static final int  RES_7F1000B4=2131755188; public static final int  RES_7F10011E=2131755294; public static final int  RES_7F1001BD=2131755453; public static final int  RES_7F100245=2131755589; public static final int  RES_7F1002A2=2131755682;
    public static final int  RES_7F10002E=2131755054; public static final int  RES_7F1000B5=2131755189; public static final int  RES_7F100122=2131755298; public static final int  RES_7F1001BF=2131755455; public static final int  RES_7F100247=2131755591; public static final int  RES_7F1002A3=2131755683;
    public static final int  RES_7F10002F=2131755055; public static final int  RES_7F1000B6=2131755190; public static final int  RES_7F10013A=2131755322; public static final int  RES_7F1001C0=2131755456; public static final int  RES_7F10024B=2131755595; public static final int  RES_7F1002A4=2131755684;
    public static final int  RES_7F100030=2131755056; public static final int  RES_7F1000B7=2131755191; public static final int  RES_7F10013B=2131755323; public static final int  RES_7F1001C1=2131755457; public static final int  RES_7F10024C=2131755596; public static final int  RES_7F1002A6=2131755686;
    public static final int  RES_7F100031=2131755057; public static final int  RES_7F1000B8=2131755192; public static final int  RES_7F10013C=2131755324; public static final int  RES_7F1001CC=2131755468; public static final int  RES_7F10024D=2131755597; public static final int  RES_7F1002A7=2131755687;
    /**
     * A worked check from column four: 0x1D3 is 467, and 2131755008 + 467 = 2131755475, the value
     * of RES_7F1001D3.
     */
    public static final int  RES_7F100032=2131755058; public static final int  RES_7F1000B9=2131755193; public static final int  RES_7F10013D=2131755325; public static final int  RES_7F1001D3=2131755475; public static final int  RES_7F100250=2131755600; public static final int  RES_7F1002A9=2131755689;
    public static final int  RES_7F100033=2131755059; public static final int  RES_7F1000BD=2131755197; public static final int  RES_7F10013E=2131755326; public static final int  RES_7F1001D4=2131755476; public static final int  RES_7F100251=2131755601; public static final int  RES_7F1002AB=2131755691;
    public static final int  RES_7F100034=2131755060; public static final int  RES_7F1000BE=2131755198; public static final int  RES_7F100144=2131755332; public static final int  RES_7F1001D6=2131755478; public static final int  RES_7F100252=2131755602; public static final int  RES_7F1002B3=2131755699;
    /**
     * This bottom row holds the last field of columns one to six. Column two, for example, ends at
     * RES_7F1000BF: 0xBF is 191, so the value is 2131755199. The next column then picks up at
     * 2131755200 on the top row.
     */
    public static final int  RES_7F100035=2131755061; public static final int  RES_7F1000BF=2131755199; public static final int  RES_7F10014D=2131755341; public static final int  RES_7F1001D7=2131755479; public static final int  RES_7F100253=2131755603; public static final int  RES_7F1002B4=2131755700;

    // Named ids: the settings screen's and the shared numbers list's strings, the languages' flags.
    public static final int appHasSomeChanges = R.string.appHasSomeChanges;
    /**
     * The named constants below do not hold literals. They copy whatever id the Android build
     * gives to each resource name in R. If a string or drawable resource is renamed or removed,
     * the matching line no longer compiles.
     */
    public static final int appHasSomeChangesDesc = R.string.appHasSomeChangesDesc;
    public static final int appRequiresMaintenanceDesc = R.string.appRequiresMaintenanceDesc;
    /**
     * The value is the id of the string resource, not the separator text. A caller still has to
     * look it up through a Context or Resources to get the characters.
     */
    public static final int csvDefaultSeparator = R.string.csvDefaultSeparator;
    public static final int jokers = R.string.jokers;
    /**
     * This id and jokers sit side by side in the same way that the post ids further down come in
     * pairs with and without jokers.
     */
    public static final int jokersRange = R.string.jokersRange;
    public static final int twitterPostHint = R.string.twitterPostHint;
    /**
     * The four twitterPost ids form two pairs, hint and default, each with a plain form and a
     * WithJokers form. A caller picks one member of a pair, so both members need to exist as
     * resources.
     */
    public static final int twitterPostHintWithJokers = R.string.twitterPostHintWithJokers;
    public static final int twitterPostDefault = R.string.twitterPostDefault;
    public static final int twitterPostDefaultWithJokers = R.string.twitterPostDefaultWithJokers;
    /**
     * Like every named id here, this one is only an int. A caller resolves it to text, for example
     * through getString, at the point of use.
     */
    public static final int hintNumberOfNumbersToChoose = R.string.hintNumberOfNumbersToChoose;
    public static final int noInternetMessage = R.string.noInternetMessage;
    public static final int noDataMessage = R.string.noDataMessage;
    /**
     * noDataTitle and noDataMessage sit next to each other. The same is true of loadingTitle and
     * loadingMessage below, which suggests they are used together as a title and a body.
     */
    public static final int noDataTitle = R.string.noDataTitle;
    /**
     * This is the one button-label id in the named block. Its value comes from R like the others.
     */
    public static final int dialogButtonText = R.string.dialogButtonText;
    public static final int loadingTitle = R.string.loadingTitle;
    public static final int loadingMessage = R.string.loadingMessage;
    /**
     * Android resource file names must be lowercase, so the drawables use snake_case such as
     * flag_af. The field names switch to camel case, so flag_af becomes flagAf. A new flag needs
     * both the drawable file and a line here.
     */
    public static final int flagAf = R.drawable.flag_af;
    public static final int flagAr = R.drawable.flag_ar;
    public static final int flagBg = R.drawable.flag_bg;
    public static final int flagCa = R.drawable.flag_ca;
    public static final int flagCs = R.drawable.flag_cs;
    public static final int flagDa = R.drawable.flag_da;
    public static final int flagDe = R.drawable.flag_de;
    public static final int flagEl = R.drawable.flag_el;
    public static final int flagEn = R.drawable.flag_en;
    public static final int flagEs = R.drawable.flag_es;
    public static final int flagEt = R.drawable.flag_et;
    public static final int flagFi = R.drawable.flag_fi;
    /**
     * The two-letter pattern holds for the flags, with the exception of this three-letter suffix
     * and its drawable flag_fil. The field keeps the alphabetical place of its suffix, between
     * flagFi and flagFr.
     */
    public static final int flagFil = R.drawable.flag_fil;
    public static final int flagFr = R.drawable.flag_fr;
    public static final int flagHe = R.drawable.flag_he;
    public static final int flagHi = R.drawable.flag_hi;
    public static final int flagHr = R.drawable.flag_hr;
    public static final int flagHu = R.drawable.flag_hu;
    /**
     * The flags are sorted alphabetically by suffix. A new language should go at its sorted place
     * so the list stays easy to scan.
     */
    public static final int flagIt = R.drawable.flag_it;
    public static final int flagLv = R.drawable.flag_lv;
    public static final int flagMk = R.drawable.flag_mk;
    public static final int flagMs = R.drawable.flag_ms;
    public static final int flagNl = R.drawable.flag_nl;
    public static final int flagNo = R.drawable.flag_no;
    public static final int flagPl = R.drawable.flag_pl;
    public static final int flagPt = R.drawable.flag_pt;
    public static final int flagRo = R.drawable.flag_ro;
    public static final int flagRu = R.drawable.flag_ru;
    public static final int flagSk = R.drawable.flag_sk;
    public static final int flagSl = R.drawable.flag_sl;
    public static final int flagSq = R.drawable.flag_sq;
    public static final int flagSr = R.drawable.flag_sr;
    public static final int flagSv = R.drawable.flag_sv;
    public static final int flagTh = R.drawable.flag_th;
    public static final int flagTr = R.drawable.flag_tr;
    /**
     * The suffix is used exactly as written, and the drawable name flag_uk matches it. A rename
     * has to change both sides together.
     */
    public static final int flagUk = R.drawable.flag_uk;
    public static final int flagUr = R.drawable.flag_ur;
    /**
     * This is the last flag and the last constant in the class. The list ends here in sorted order
     * at the suffix zh.
     */
    public static final int flagZh = R.drawable.flag_zh;
}
