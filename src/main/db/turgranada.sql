-- Schema and sample data of assets/turgranada.sqlite (built with: sqlite3 turgranada.sqlite < turgranada.sql).
-- Every text is in language 1 (Spanish). The sample places lie around the com.norlanor hotel (35.57175, -5.380656).
-- Some columns are read by position (SELECT *): keep the column orders of eventos, puntosRutas, puntosPlanes and waypoints.

CREATE TABLE idiomas (idioma TEXT PRIMARY KEY);

-- tipo is matched by the searches; BusquedaMapa binary-searches the tipos in clave order (9 left out), so they ascend with clave.
CREATE TABLE tiposObjeto (clave INTEGER PRIMARY KEY, tipo TEXT);
CREATE TABLE tiposEvento (clave INTEGER PRIMARY KEY, tipo TEXT);
CREATE TABLE tiposInformacion (clave INTEGER PRIMARY KEY);

-- Every localised text. claveTipoObjeto: 1 place, 2 search, 3 route, 5 plan, 11 place type, 12 event type, 13 text type.
-- claveTipoInformacion 1 is the name; any other value is a tiposInformacion key.
CREATE TABLE infoLocalizada (
	claveTipoObjeto INTEGER,
	claveObjeto INTEGER,
	claveIdioma INTEGER,
	claveTipoInformacion INTEGER,
	texto TEXT,
	audio BLOB,
	PRIMARY KEY (claveTipoObjeto, claveObjeto, claveTipoInformacion, claveIdioma)
);

-- claveEstaEn is the containing place; claveTipo a tiposObjeto key. latitud=longitud=0 means no coordinates.
CREATE TABLE lugares (
	clave INTEGER PRIMARY KEY,
	claveOriginal INTEGER,
	claveEstaEn INTEGER,
	claveTipo INTEGER,
	latitud REAL,
	longitud REAL,
	direccion TEXT,
	codigoPostal TEXT,
	telefono TEXT,
	fax TEXT,
	email TEXT,
	web TEXT
);

-- Read by index (select eventos.*,texto): exactly these 14 columns in this order. Dates are 'yyyy-MM-dd'.
CREATE TABLE eventos (
	clave INTEGER PRIMARY KEY,
	nombre TEXT,
	tipoActividad TEXT,
	municipio INTEGER,
	lugar TEXT,
	hora TEXT,
	web TEXT,
	precio TEXT,
	desde TEXT,
	hasta TEXT,
	descripcion TEXT,
	latitud REAL,
	longitud REAL,
	foto BLOB
);

-- Saved searches. radio in metres; tipos '' = any type; tipoCentro 0 my position, 1 hotel, 2 latitud/longitud, 3 none.
CREATE TABLE busquedas (
	clave INTEGER PRIMARY KEY,
	radio REAL,
	latitud REAL,
	longitud REAL,
	tipos TEXT,
	tipoCentro INTEGER,
	numeroMaximoLugares INTEGER,
	claveEstaEn INTEGER,
	especial INTEGER,
	municipio TEXT,
	orden INTEGER
);

-- clave is the rowid that insertaRuta gets back; AUTOINCREMENT keeps a deleted route's key (and its texts) from being reused.
-- zona NULL = "Varias_Zonas"; visible NULL = listed.
CREATE TABLE rutas (clave INTEGER PRIMARY KEY AUTOINCREMENT, zona INTEGER, visible INTEGER);

-- Read by index: claveRuta, tipoPunto (1 place, 3 route), clavePunto, secuencia. No key: reordering rewrites secuencia row by row.
CREATE TABLE puntosRutas (claveRuta INTEGER, tipoPunto INTEGER, clavePunto INTEGER, secuencia INTEGER);

-- The app computes the plan key (MAX(clave)+1).
CREATE TABLE planes (clave INTEGER PRIMARY KEY);

-- Read by index: clavePlan, tipoPunto (1 place, 3 route, 4 event), clavePunto, desde, hasta ('yyyy-MM-dd HH:mm' or NULL).
CREATE TABLE puntosPlanes (
	clavePlan INTEGER,
	tipoPunto INTEGER,
	clavePunto INTEGER,
	desde TEXT,
	hasta TEXT,
	PRIMARY KEY (clavePlan, tipoPunto, clavePunto)
);

-- Track of a type-7 place. Read by index: claveLugar, secuencia, latitud, longitud, nombre.
CREATE TABLE waypoints (
	claveLugar INTEGER,
	secuencia INTEGER,
	latitud REAL,
	longitud REAL,
	nombre TEXT,
	PRIMARY KEY (claveLugar, secuencia)
);

-- Photos: fotos links an image to a place (claveTipoObjeto 1) or a route (3); orden 1 is the thumbnail.
-- fotos has no clave or imagen column, because the code joins them unqualified.
CREATE TABLE imagenes (clave INTEGER PRIMARY KEY, imagen BLOB);
CREATE TABLE fotos (
	claveTipoObjeto INTEGER,
	claveObjeto INTEGER,
	claveImagen INTEGER,
	orden INTEGER,
	PRIMARY KEY (claveTipoObjeto, claveObjeto, claveImagen)
);

-- Only named by Global.sqlNomMunicipio_idMunicipio.
CREATE TABLE muns (id_municipio INTEGER, nom_municipio TEXT);


-- Sample data

INSERT INTO idiomas VALUES ('1');

-- Place types (9 is hidden from the pickers) and their names.
INSERT INTO tiposObjeto VALUES (2, 'barrio');
INSERT INTO tiposObjeto VALUES (3, 'localidad');
INSERT INTO tiposObjeto VALUES (4, 'monumento');
INSERT INTO tiposObjeto VALUES (5, 'museo');
INSERT INTO tiposObjeto VALUES (6, 'termas');
INSERT INTO tiposObjeto VALUES (7, 'vereda');
INSERT INTO tiposObjeto VALUES (9, 'provincia');
INSERT INTO infoLocalizada VALUES (11, 2, 1, 1, 'Barrios', NULL);
INSERT INTO infoLocalizada VALUES (11, 3, 1, 1, 'Localidades', NULL);
INSERT INTO infoLocalizada VALUES (11, 4, 1, 1, 'Monumentos', NULL);
INSERT INTO infoLocalizada VALUES (11, 5, 1, 1, 'Museos', NULL);
INSERT INTO infoLocalizada VALUES (11, 6, 1, 1, 'Termas y baños', NULL);
INSERT INTO infoLocalizada VALUES (11, 7, 1, 1, 'Veredas', NULL);
INSERT INTO infoLocalizada VALUES (11, 9, 1, 1, 'Provincias', NULL);

-- Text types and their titles.
INSERT INTO tiposInformacion VALUES (1);
INSERT INTO tiposInformacion VALUES (2);
INSERT INTO tiposInformacion VALUES (3);
INSERT INTO tiposInformacion VALUES (4);
INSERT INTO infoLocalizada VALUES (13, 1, 1, 1, 'Nombre', NULL);
INSERT INTO infoLocalizada VALUES (13, 2, 1, 1, 'Historia', NULL);
INSERT INTO infoLocalizada VALUES (13, 3, 1, 1, 'Horario', NULL);
INSERT INTO infoLocalizada VALUES (13, 4, 1, 1, 'Descripción', NULL);

-- Images: 4x4 PNGs (1 red, 2 green, 3 blue, 4 ochre).
INSERT INTO imagenes VALUES (1, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA6338212707470CC47100B1631041D34ACC0D0000000049454E44AE426082');
INSERT INTO imagenes VALUES (2, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA63905B6003470CC4710094A30FA1C9AB91AB0000000049454E44AE426082');
INSERT INTO imagenes VALUES (3, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA6390B33901470CC47100CCE31221ECC392900000000049454E44AE426082');
INSERT INTO imagenes VALUES (4, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000114944415478DA6338314D038E1888E30000841218612D7F35F40000000049454E44AE426082');

-- Places. 1 is only a container (no claveEstaEn, so the lists never show it); 2 and 3 are municipalities.
-- Distances from the hotel: 10 60 m, 11 200 m, 12 300 m, 13 450 m, 14 750 m, 2 1.3 km, 15 2 km, 16 4 km, 3 10.8 km, 18 12.5 km.
INSERT INTO lugares (clave, claveEstaEn, claveTipo, latitud, longitud, direccion, codigoPostal, telefono, fax, email, web) VALUES
	(1, NULL, 9, 0, 0, NULL, NULL, NULL, NULL, NULL, NULL),
	(2, 1, 3, 35.580016, -5.370491, 'Plaza del Ayuntamiento, 1', '93000', '956 100 200', NULL, 'turismo@tetuan.example', 'www.tetuan.example'),
	(3, 1, 3, 35.604917, -5.268401, 'Paseo Marítimo, 2', '93150', '956 300 400', NULL, NULL, NULL),
	(10, 2, 5, 35.572217, -5.380324, 'Calle de la Luneta, 12', '93000', '956 123 456', '956 123 457', 'info@museoetnografico.example', 'www.museoetnografico.example'),
	(11, 2, 2, 35.570851, -5.378741, NULL, NULL, NULL, NULL, NULL, NULL),
	(12, 2, 4, 35.569215, -5.38179, 'Plaza de la Reina, s/n', '93000', '956 234 567', NULL, NULL, NULL),
	(13, 2, 6, 35.573773, -5.384965, 'Calle del Baño, 3', '93000', '956 345 678', NULL, 'reservas@banosarabes.example', 'www.banosarabes.example'),
	(14, 2, 4, 35.578392, -5.379216, 'Subida de la Alcazaba, 1', '93000', '956 456 789', '956 456 780', NULL, 'www.alcazaba.example'),
	(15, 2, 5, 35.554848, -5.373095, 'Avenida de la Paz, 40', '93000', '956 567 890', NULL, 'arqueologico@cultura.example', NULL),
	(16, 2, 4, 35.559439, -5.422208, NULL, NULL, NULL, NULL, NULL, NULL),
	(17, 3, 7, 0, 0, NULL, NULL, NULL, NULL, NULL, NULL),
	(18, 3, 6, 35.677376, -5.333324, 'Carretera de Cabo Negro, km 3', '93150', '956 678 901', NULL, NULL, NULL);
INSERT INTO infoLocalizada VALUES (1, 1, 1, 1, 'Provincia de Tetuán', NULL);
INSERT INTO infoLocalizada VALUES (1, 2, 1, 1, 'Tetuán', NULL);
INSERT INTO infoLocalizada VALUES (1, 3, 1, 1, 'Martil', NULL);
INSERT INTO infoLocalizada VALUES (1, 10, 1, 1, 'Museo Etnográfico', NULL);
INSERT INTO infoLocalizada VALUES (1, 11, 1, 1, 'Barrio de la Medina', NULL);
INSERT INTO infoLocalizada VALUES (1, 12, 1, 1, 'Puerta de la Reina', NULL);
INSERT INTO infoLocalizada VALUES (1, 13, 1, 1, 'Baños Árabes', NULL);
INSERT INTO infoLocalizada VALUES (1, 14, 1, 1, 'Alcazaba', NULL);
INSERT INTO infoLocalizada VALUES (1, 15, 1, 1, 'Museo Arqueológico', NULL);
INSERT INTO infoLocalizada VALUES (1, 16, 1, 1, 'Torre de Vigía', NULL);
INSERT INTO infoLocalizada VALUES (1, 17, 1, 1, 'Vereda del Río Martil', NULL);
INSERT INTO infoLocalizada VALUES (1, 18, 1, 1, 'Termas de Cabo Negro', NULL);
INSERT INTO muns VALUES (2, 'Tetuán');
INSERT INTO muns VALUES (3, 'Martil');

-- Place texts. The audio clips (a short 8 kHz WAV) are on the Historia texts of 10 and 13.
INSERT INTO infoLocalizada VALUES (1, 2, 1, 2, 'Ciudad de casas blancas entre el monte y el mar, con una medina amurallada de siete puertas.', NULL);
INSERT INTO infoLocalizada VALUES (1, 3, 1, 2, 'Antiguo pueblo de pescadores en la desembocadura del río, hoy villa de veraneo.', NULL);
INSERT INTO infoLocalizada VALUES (1, 10, 1, 2, 'El museo ocupa un antiguo baluarte de la muralla y reúne trajes, bordados y utensilios de la vida diaria.', X'524946467400000057415645666D74201000000001000100401F0000401F000001000800646174615000000080A1BFD6E2E2D7C2A48361422B1E1C263B58799BBAD2E0E3DAC6AA8967472F1F1C2437527395B5CFDFE3DCCBB08F6D4D32211C21324D6D8FB0CBDCE3DFCFB595735237241C1F2F476789AAC6DAE3E0D2');
INSERT INTO infoLocalizada VALUES (1, 10, 1, 3, 'De martes a domingo, de 10:00 a 18:00.', NULL);
-- Two paragraphs, so its title wraps and LugaresDetallados gives it an expand arrow.
INSERT INTO infoLocalizada VALUES (1, 10, 1, 4, 'Cinco salas dedicadas a los oficios tradicionales de la comarca.' || char(10) || 'La última guarda los telares de la familia que fundó el museo.', NULL);
INSERT INTO infoLocalizada VALUES (1, 11, 1, 4, 'Calles estrechas de zocos y talleres dentro de la muralla.', NULL);
INSERT INTO infoLocalizada VALUES (1, 12, 1, 2, 'Puerta de la muralla abierta en el siglo XVIII hacia el camino del puerto.', NULL);
INSERT INTO infoLocalizada VALUES (1, 13, 1, 2, 'Baños públicos de época medieval con sus tres salas, fría, templada y caliente.', X'524946467400000057415645666D74201000000001000100401F0000401F000001000800646174615000000080A1BFD6E2E2D7C2A48361422B1E1C263B58799BBAD2E0E3DAC6AA8967472F1F1C2437527395B5CFDFE3DCCBB08F6D4D32211C21324D6D8FB0CBDCE3DFCFB595735237241C1F2F476789AAC6DAE3E0D2');
INSERT INTO infoLocalizada VALUES (1, 13, 1, 3, 'Todos los días, de 9:00 a 21:00.', NULL);
INSERT INTO infoLocalizada VALUES (1, 14, 1, 2, 'Fortaleza en lo alto de la medina, desde la que se domina todo el valle.', NULL);
INSERT INTO infoLocalizada VALUES (1, 15, 1, 4, 'Mosaicos y monedas de las ciudades antiguas de la costa.', NULL);
INSERT INTO infoLocalizada VALUES (1, 16, 1, 2, 'Torre de vigilancia costera levantada para avisar de la llegada de barcos.', NULL);
INSERT INTO infoLocalizada VALUES (1, 17, 1, 4, 'Paseo junto al río desde el puente viejo hasta la playa.', NULL);
INSERT INTO infoLocalizada VALUES (1, 18, 1, 4, 'Baños de agua de mar al pie del cabo.', NULL);

-- Waypoints of the type-7 place 17.
INSERT INTO waypoints VALUES (17, 1, 35.589, -5.31, 'Puente viejo');
INSERT INTO waypoints VALUES (17, 2, 35.5985, -5.292, 'Molino');
INSERT INTO waypoints VALUES (17, 3, 35.608, -5.279, 'Playa');

-- Place photos: 10 has two (red first), 12 and 14 one each.
INSERT INTO fotos VALUES (1, 10, 1, 1);
INSERT INTO fotos VALUES (1, 10, 2, 2);
INSERT INTO fotos VALUES (1, 12, 3, 1);
INSERT INTO fotos VALUES (1, 14, 4, 1);

-- Saved searches and their names.
INSERT INTO busquedas (clave, radio, latitud, longitud, tipos, tipoCentro, numeroMaximoLugares, claveEstaEn, especial, municipio, orden) VALUES
	(1, 1000, 0, 0, '', 1, 10, NULL, 0, NULL, 1),
	(2, 5000, 35.580016, -5.370491, 'museo', 2, 5, NULL, 0, NULL, 2),
	(3, 999999999, 0, 0, 'monumento', 3, 100, NULL, 0, NULL, 3);
INSERT INTO infoLocalizada VALUES (2, 1, 1, 1, 'Lugares a menos de 1 km del hotel', NULL);
INSERT INTO infoLocalizada VALUES (2, 2, 1, 1, 'Museos a menos de 5 km del centro de Tetuán', NULL);
INSERT INTO infoLocalizada VALUES (2, 3, 1, 1, 'Todos los monumentos', NULL);

-- Event types (Feria has no event, so it is not offered) and their names.
INSERT INTO tiposEvento VALUES (1, 'Conciertos');
INSERT INTO tiposEvento VALUES (2, 'Teatro');
INSERT INTO tiposEvento VALUES (3, 'Exposición');
INSERT INTO tiposEvento VALUES (4, 'Feria');
INSERT INTO infoLocalizada VALUES (12, 1, 1, 1, 'Conciertos', NULL);
INSERT INTO infoLocalizada VALUES (12, 2, 1, 1, 'Teatro', NULL);
INSERT INTO infoLocalizada VALUES (12, 3, 1, 1, 'Exposiciones', NULL);
INSERT INTO infoLocalizada VALUES (12, 4, 1, 1, 'Ferias', NULL);

-- Events: 1 has every field and a photo, 2 has no coordinates, 4 has already ended.
INSERT INTO eventos (clave, nombre, tipoActividad, municipio, lugar, hora, web, precio, desde, hasta, descripcion, latitud, longitud, foto) VALUES
	(1, 'Concierto de música andalusí', 'Conciertos', 2, 'Teatro Español', '21:00', 'www.tetuancultura.example', '10 €', '2020-01-01', '2099-12-31', 'Orquesta de laúdes y violines con cantores de la ciudad.', 35.57389, -5.37846, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA63905B6003470CC4710094A30FA1C9AB91AB0000000049454E44AE426082'),
	(2, 'Festival de teatro de calle', 'Teatro', 2, 'Plazas de la medina', NULL, NULL, NULL, '2026-01-01', '2099-06-30', 'Compañías de la región actúan cada tarde en las plazas.', 0, 0, NULL),
	(3, 'Exposición de cerámica tradicional', 'Exposición', 2, 'Museo Etnográfico', '10:00 a 18:00', NULL, 'Gratis', '2025-06-01', '2098-12-31', 'Piezas de alfarería de los talleres de la comarca.', 35.572217, -5.380324, NULL),
	(4, 'Concierto de Año Nuevo', 'Conciertos', 3, 'Paseo Marítimo', '20:00', NULL, NULL, '2021-01-01', '2021-01-01', 'Concierto al aire libre.', 35.604917, -5.268401, NULL);

-- Routes: 1 and 2 in zone 2 (Tetuán), 3 in zone 3 (Martil), 4 without zone.
INSERT INTO rutas (clave, zona, visible) VALUES (1, 2, NULL), (2, 2, NULL), (3, 3, NULL), (4, NULL, NULL);
INSERT INTO infoLocalizada VALUES (3, 1, 1, 1, 'Ruta de los monumentos', NULL);
INSERT INTO infoLocalizada VALUES (3, 2, 1, 1, 'Ruta de los museos', NULL);
INSERT INTO infoLocalizada VALUES (3, 3, 1, 1, 'Ruta de la costa', NULL);
INSERT INTO infoLocalizada VALUES (3, 4, 1, 1, 'Paseo por la medina', NULL);
INSERT INTO infoLocalizada VALUES (3, 1, 1, 2, 'Las defensas de la ciudad, de la medina a la costa.', NULL);
INSERT INTO infoLocalizada VALUES (3, 1, 1, 4, 'Recorrido de unas tres horas en coche y a pie.', NULL);
INSERT INTO infoLocalizada VALUES (3, 2, 1, 4, 'Los dos museos de la ciudad y los baños de la medina.', NULL);
INSERT INTO infoLocalizada VALUES (3, 3, 1, 4, 'De la torre de vigía al cabo, siguiendo la playa.', NULL);
INSERT INTO infoLocalizada VALUES (3, 4, 1, 4, 'Un paseo corto por el centro, a pocos pasos del hotel.', NULL);
INSERT INTO fotos VALUES (3, 1, 3, 1);
INSERT INTO fotos VALUES (3, 2, 1, 1);
INSERT INTO fotos VALUES (3, 3, 4, 1);
INSERT INTO fotos VALUES (3, 4, 2, 1);
INSERT INTO puntosRutas VALUES (1, 1, 12, 1);
INSERT INTO puntosRutas VALUES (1, 1, 14, 2);
INSERT INTO puntosRutas VALUES (1, 1, 16, 3);
INSERT INTO puntosRutas VALUES (2, 1, 10, 1);
INSERT INTO puntosRutas VALUES (2, 1, 13, 2);
INSERT INTO puntosRutas VALUES (2, 1, 15, 3);
INSERT INTO puntosRutas VALUES (3, 1, 16, 1);
INSERT INTO puntosRutas VALUES (3, 1, 3, 2);
INSERT INTO puntosRutas VALUES (3, 1, 18, 3);
INSERT INTO puntosRutas VALUES (4, 1, 11, 1);
INSERT INTO puntosRutas VALUES (4, 1, 10, 2);
INSERT INTO puntosRutas VALUES (4, 1, 12, 3);

-- One plan with a dated place, a dated event and an undated route.
INSERT INTO planes VALUES (1);
INSERT INTO infoLocalizada VALUES (5, 1, 1, 1, 'Fin de semana en Tetuán', NULL);
INSERT INTO puntosPlanes VALUES (1, 1, 10, '2027-03-06 10:00', '2027-03-06 12:00');
INSERT INTO puntosPlanes VALUES (1, 4, 1, '2027-03-06 21:00', '2027-03-06 23:00');
INSERT INTO puntosPlanes VALUES (1, 3, 4, NULL, NULL);
