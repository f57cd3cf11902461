-- The app's bundled database (asset kc_001, gzipped by the build). Schema version 1, DB version 1_000.
-- Column case matters: the code reads ORT where its queries say o.Ort.
CREATE TABLE Orte (_id INTEGER PRIMARY KEY, ORT TEXT);
INSERT INTO Orte VALUES (1, 'Klagenfurt'), (2, 'Villach'), (3, 'Spittal an der Drau'), (4, 'Wolfsberg');

CREATE TABLE Plzn (_id INTEGER PRIMARY KEY, Postleitzahl TEXT, Ort INTEGER);
INSERT INTO Plzn VALUES (1, '9020', 1), (2, '9500', 2), (3, '9800', 3), (4, '9400', 4);

CREATE TABLE Kategorien (_id INTEGER PRIMARY KEY, Kategorie_de TEXT);
INSERT INTO Kategorien VALUES (1, 'Natur'), (2, 'Tierparks'), (3, 'Baden'), (4, 'Aussichtspunkte'), (5, 'Museen'),
  (6, 'Freizeit'), (7, 'bergbahnen'), (8, 'Schifffahrt'), (9, 'Verkehrsmittel');

CREATE TABLE Bezeichnungen (_id INTEGER PRIMARY KEY, Bezeichnung_de TEXT);
INSERT INTO Bezeichnungen VALUES (1, 'Ausflugsziel'), (2, 'Bonuspartner'), (3, 'Inklusivbetrieb'),
  (4, 'Verkaufsstellen Gäste'), (5, 'Ausgabestellen Einheimische'), (6, 'Aufladestellen Einheimische');

CREATE TABLE AusflugszieleBonuspartner (_id INTEGER PRIMARY KEY, Name TEXT, Strasse TEXT, Plz INTEGER,
  Breitengrad REAL, Laengengrad REAL, Kategorie INTEGER, Bezeichnung INTEGER,
  Beschreibung_de TEXT, Beschreibung_en TEXT, Beschreibung_it TEXT, Oeffnungszeiten_de TEXT, Leistungen_de TEXT, Tipps_de TEXT,
  Telefon1 TEXT, Telefon2 TEXT, Telefon3 TEXT, Telefon4 TEXT, Email TEXT, Homepage TEXT,
  Behindertengerecht INTEGER, Kinderwagen INTEGER, Kinderfreundlich INTEGER, Hunde INTEGER, Qualitaetssiegel INTEGER,
  Anfahrt_de TEXT);
INSERT INTO AusflugszieleBonuspartner VALUES
  (1, 'Reptilienzoo', 'Villacher Straße 237', 1, 46.6157, 14.2625, 2, 1,
   'Schlangen und Echsen aus aller Welt', 'Snakes and lizards', 'Serpenti e lucertole', 'täglich 9-18 Uhr', 'Freier Eintritt', 'Fütterung um 15 Uhr',
   '+43(0)463/23425', '+43(0)664/1234567', NULL, NULL, 'zoo@localhost', 'http://localhost/zoo', 1, 1, 1, 0, 1, 'Buslinie 10 bis Minimundus'),
  (2, 'Miniaturpark', 'Villacher Straße 241', 1, 46.6172, 14.2553, 6, 1,
   'Bauwerke der Welt im Kleinformat', 'Famous buildings in miniature', 'Edifici in miniatura', 'April bis Oktober', 'Freier Eintritt', NULL,
   '+43(0)463/21194', NULL, NULL, NULL, NULL, 'http://localhost/park', 1, 1, 1, 1, 3, NULL),
  (3, 'Burgruine', 'Schlossweg 1', 2, 46.6486, 13.9059, 4, 1,
   'Aussicht über den Ossiacher See', 'View over the lake', 'Vista sul lago', NULL, '10% Ermäßigung', NULL,
   '+43(0)4242/41563', '+43(0)4242/41564', '+43(0)4242/41565', '+43(0)4242/41566', NULL, NULL, 0, 0, 0, 1, -1, NULL),
  (4, 'Strandbad', NULL, 1, 46.6201, 14.2622, 3, 1,
   'Baden im Wörthersee', 'Swimming in the lake', 'Nuotare nel lago', 'Juni bis September', 'Freier Eintritt', NULL,
   '+43(0)463/537', NULL, NULL, NULL, NULL, NULL, 0, 0, 1, 0, 2, NULL),
  (5, 'Gipfelbahn', 'Gipfelweg 2', 2, 46.6944, 13.9147, 7, 1,
   'Gondel auf den Gipfel', 'Gondola to the summit', 'Cabinovia', NULL, 'Berg- und Talfahrt', NULL,
   NULL, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, 0, 2, NULL),
  (6, 'Seeschifffahrt', 'Seeplatz 3', 2, 46.6723, 13.9861, 8, 1,
   'Rundfahrt auf dem See', 'Boat tour', 'Giro in barca', NULL, 'Rundfahrt', NULL,
   NULL, NULL, NULL, NULL, NULL, NULL, 0, 1, 0, 1, 0, NULL),
  (7, 'Bergsport Huber', 'Hauptplatz 5', 3, 46.7990, 13.4950, 1, 2,
   'Verleih von Wanderausrüstung', 'Hiking gear rental', 'Noleggio', 'Mo-Fr 8-18 Uhr', '20% auf den Verleih', NULL,
   '+43(0)4762/2222', NULL, NULL, NULL, 'huber@localhost', NULL, 0, 0, 0, 0, -1, NULL),
  (8, 'Café Seeblick', 'Uferweg 9', 1, 46.6180, 14.2500, 6, 2,
   'Kaffee und Kuchen am See', 'Coffee by the lake', 'Caffè sul lago', NULL, 'Ein Getränk gratis', NULL,
   NULL, NULL, NULL, NULL, NULL, NULL, 1, 0, 0, 1, -1, NULL);

CREATE TABLE AusflugszieleBonuspartnerBilder (_id INTEGER PRIMARY KEY, AusflugszieleBonuspartnerID INTEGER, Bild BLOB);
INSERT INTO AusflugszieleBonuspartnerBilder VALUES (1, 1, X'89504E470D0A1A0A0000000D49484452000000180000001008060000000C24BF950000001E4944415478DA63D0AB35FA4F4BCC306AC1A805A3168C5A306AC150B0000036CDCA1F3C1F711B0000000049454E44AE426082');
INSERT INTO AusflugszieleBonuspartnerBilder VALUES (2, 1, X'89504E470D0A1A0A0000000D49484452000000180000001008060000000C24BF950000001E4944415478DA6360EAB8F89F969861D482510B462D18B560D482A16001006E51872EDA99040F0000000049454E44AE426082');
INSERT INTO AusflugszieleBonuspartnerBilder VALUES (3, 1, X'89504E470D0A1A0A0000000D49484452000000180000001008060000000C24BF950000001E4944415478DA6338A6A1F19F969861D482510B462D18B560D482A16001008FC91FAE14F73FED0000000049454E44AE426082');
INSERT INTO AusflugszieleBonuspartnerBilder VALUES (4, 2, X'89504E470D0A1A0A0000000D49484452000000180000001008060000000C24BF950000001E4944415478DA63F85AC3F09F969861D482510B462D18B560D482A160010032DAA82E49439D720000000049454E44AE426082');
INSERT INTO AusflugszieleBonuspartnerBilder VALUES (5, 3, X'89504E470D0A1A0A0000000D49484452000000180000001008060000000C24BF950000001E4944415478DA63A8965FF49F969861D482510B462D18B560D482A160010056DD58AE5FB4CCF60000000049454E44AE426082');
INSERT INTO AusflugszieleBonuspartnerBilder VALUES (6, 7, X'89504E470D0A1A0A0000000D49484452000000180000001008060000000C24BF950000001E4944415478DA63F87D40F73F2D31C3A805A3168C5A306AC1A80543C10200854D5ABD22008B270000000049454E44AE426082');

CREATE TABLE LadeVerkaufsstellen (_id INTEGER PRIMARY KEY, Name TEXT, Strasse TEXT, Plz INTEGER,
  Breitengrad REAL, Laengengrad REAL, Geoeffnet_ab INTEGER, Bezeichnung INTEGER, Telefon1 TEXT, Telefon2 TEXT, Email TEXT);
-- Geoeffnet_ab is in seconds; 4102444800 is 2100-01-01, so that point of sale is still closed.
INSERT INTO LadeVerkaufsstellen VALUES
  (1, 'Tourismusbüro Klagenfurt', 'Neuer Platz 5', 1, 46.6240, 14.3078, 1356998400, 4, '+43(0)463/537223', '+43(0)463/537295', 'info@localhost'),
  (2, 'Tourismusbüro Villach', 'Rathausplatz 1', 2, 46.6147, 13.8466, 1356998400, 4, '+43(0)4242/205', NULL, NULL),
  (3, 'Winterkasse Gipfelbahn', 'Gipfelweg 2', 2, 46.6944, 13.9147, 4102444800, 4, NULL, NULL, NULL),
  (4, 'Gemeindeamt Spittal', 'Burgplatz 1', 3, 46.7983, 13.4953, 1356998400, 5, '+43(0)4762/5650', NULL, NULL),
  (5, 'Bankstelle Wolfsberg', NULL, 4, 46.8410, 14.8420, 1356998400, 6, NULL, NULL, NULL);

CREATE TABLE Inklusivbetriebe (_id INTEGER PRIMARY KEY, Name TEXT, Strasse TEXT, Plz INTEGER,
  Telefon1 TEXT, Email TEXT, Homepage TEXT, Oeffnungszeiten_de TEXT);
INSERT INTO Inklusivbetriebe VALUES
  (1, 'Hotel am See', 'Seestraße 10', 1, '+43(0)463/4444', 'hotel@localhost', 'http://localhost/hotel', 'ganzjährig'),
  (2, 'Gasthof Drau', NULL, 3, '+43(0)4762/3333', NULL, 'keine', 'Mai bis Oktober');

CREATE TABLE Informationen (_id INTEGER PRIMARY KEY, Titel_de TEXT, Beschreibung_de TEXT);
INSERT INTO Informationen VALUES
  (1, 'Gültigkeit', 'Die Karte gilt von April bis Oktober.'),
  (2, 'Preise', 'Erwachsene und Kinder zahlen verschiedene Preise.'),
  (3, NULL, 'Kinder unter 6 Jahren erhalten die Karte gratis.'),
  (4, 'Bonuspartner', 'Ermäßigungen bei allen Bonuspartnern.'),
  (5, 'Inklusivbetriebe', 'In diesen Betrieben ist die Karte im Preis inbegriffen.'),
  (6, 'Kontakt', 'info@localhost');

CREATE TABLE Haftungsausschluss (_id INTEGER PRIMARY KEY, Titel_de TEXT, Beschreibung_de TEXT);
INSERT INTO Haftungsausschluss VALUES
  (1, 'Haftung', 'Alle Angaben ohne Gewähr.'),
  (2, 'Urheberrecht', 'Texte und Bilder sind geschützt.');
